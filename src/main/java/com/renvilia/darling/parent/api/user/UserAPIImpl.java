/*
 * Implements each user-account call in the same pattern. It builds an endpoint URL from
 * BaseApi.SERVER_URL and fills a string-to-string parameter map. It then wraps the request from
 * the ApiConnectionFactory singleton in an APIObserver together with the stored Context. Finally
 * it returns the Observable from observeOnMainThread, given a BaseParser for single results or a
 * BaseListParser for paged lists. Most methods also read the signed-in user's id from the
 * application's preferences instead of taking it as an argument, so their requests depend on the
 * UserBean stored there. Every method posts its parameters except getVersionInfo, which builds a
 * GET with no parameters.
 */
package com.renvilia.darling.parent.api.user;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.parent.bean.MsgBean;
import com.renvilia.darling.parent.bean.RichBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.bean.VersionBean;
import com.renvilia.darling.parent.net.APIObserver;
import com.renvilia.darling.parent.net.ApiConnectionFactory;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.net.parser.BaseListParser;
import com.renvilia.darling.parent.net.parser.BaseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UserAPIImpl implements UserAPI {
    /**
     * Context handed to every APIObserver this instance creates. It is kept for as long as this
     * object lives.
     */
    private Context mContext;

    public UserAPIImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public Observable<UserBean> login(String phone, String pwd) {
        // The phone number goes under the "userName" key, while register and the code request use
        // "mobile" for the same number.
        String url = BaseApi.SERVER_URL + "/api/appUser/login";
        Map<String, String> params = new HashMap<>();
        params.put("userName", phone);
        params.put("password", pwd);

        Observable<UserBean> observable = new APIObserver<UserBean>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(url, params))
                .observeOnMainThread(new BaseParser<UserBean>(UserBean.class));

        return observable;
    }

    @Override
    public Observable<String> register(String phone, String code, String pwd) {
        String url = BaseApi.SERVER_URL + "/api/appUser/register";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        params.put("code", code);
        // The response is parsed to a plain String, so callers get no user object back from
        // registering.
        Observable<String> observable = new APIObserver<String>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(url, params))
                .observeOnMainThread(new BaseParser<String>(String.class));
        return observable;
    }

    @Override
    public Observable<VersionBean> getVersionInfo() {
        String url = "";
        // The only GET request in this class. It carries no parameter map.
        Observable<VersionBean> observable = new APIObserver<VersionBean>(mContext,
                ApiConnectionFactory.getIntanse().createGET(url))
                .observeOnMainThread(new BaseParser<VersionBean>(VersionBean.class));
        return observable;
    }

    @Override
    public Observable<String> getCode(String mobile, int type) {
        String url = BaseApi.SERVER_URL + "/api/appUser/sendCode";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The int type is sent in decimal form, e.g. type 2 becomes "2".
        params.put("type", type + "");
        Observable<String> observable = new APIObserver<String>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(url, params))
                .observeOnMainThread(new BaseParser<String>(String.class));
        return observable;
    }

    @Override
    public Observable<UserBean> getUserInfo(String pone) {
        String url = BaseApi.SERVER_URL + "/api/appUser/get";
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing stored id and an empty
        // one take the same branch.
        String id=WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // Sends exactly one identifier. With no stored id, pone is sent as "userName". With a
        // stored id such as "42", only "userId"="42" is sent and pone is not used.
        if(TextUtils.isEmpty(id)){
            params.put("userName", pone);
        }else{
            params.put("userId", id);
        }
        Observable<UserBean> observable = new APIObserver<UserBean>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(url, params))
                .observeOnMainThread(new BaseParser<UserBean>(UserBean.class));
        return observable;
    }

    @Override
    public Observable<String> findPwd(String mobile, String code, String newPwd) {
        String url = BaseApi.SERVER_URL + "/api/appUser/findPassword";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        // Here the new password travels under "password". In updatePwd that key carries the old
        // password instead.
        params.put("password", newPwd);
        Observable<String> observable = new APIObserver<String>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(url, params))
                .observeOnMainThread(new BaseParser<String>(String.class));
        return observable;
    }
    @Override
    public Observable<String> updatePwd(String mobile, String oldPwd, String newPwd) {
        String url = BaseApi.SERVER_URL + "/api/appUser/updatePassword";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Old and new passwords go under different keys: "password" is the current one to verify
        // and "newPassword" replaces it. Swapping these two puts would reverse the change.
        params.put("newPassword", newPwd);
        params.put("password", oldPwd);
        Observable<String> observable = new APIObserver<String>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(url, params))
                .observeOnMainThread(new BaseParser<String>(String.class));
        return observable;
    }

    @Override
    public Observable<BaseListResultBean<CircleBean>> getUserList(String keyWord, String groupId, String
            pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/list";
        // No user id is added. Null keyWord or groupId values are kept in the map as given.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("groupId", groupId);
        parms.put("keyWord", keyWord);
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        // BaseListParser yields a BaseListResultBean wrapping CircleBean items, not a bare list.
        Observable<BaseListResultBean<CircleBean>> observable = new APIObserver<BaseListResultBean<CircleBean>>(mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<CircleBean>(CircleBean.class));
        return observable;
    }


    @Override
    public Observable<String> updata(String name, String avatar, String introduce, String background,
                                     String gender, String provinceId, String cityId, String districtId, String province,
                                     String city, String district) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/update";
        // The target profile is always the signed-in user's, taken from preferences, whatever
        // arguments are passed.
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> params = new HashMap<String, String>();
        // Every field is put into the request, including those the caller did not change. The
        // caller must therefore pass the current value of each field it wants to keep.
        params.put("userId", userId);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("introduce", introduce);
        params.put("background", background);
        params.put("gender", gender);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("districtId", districtId);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        Observable<String> observable = new APIObserver<String>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(URL, params))
                .observeOnMainThread(new BaseParser<String>(String.class));
        return observable;
    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getMyShowKidList(String pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/myShowkidList";
        // Same pattern as the other signed-in-user lists: paging strings are forwarded unchanged
        // and the user id comes from preferences, not from the caller.
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<ShowBean>> observable = new APIObserver<BaseListResultBean<ShowBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<ShowBean>(ShowBean.class));
        return observable;
    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getMyQuestionList(String pageNumber, String pageSize) {
        // Results are parsed as ShowBean items, the same type as the other activity lists.
        String URL = BaseApi.SERVER_URL + "/api/appUser/myTopicList";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<ShowBean>> observable = new APIObserver<BaseListResultBean<ShowBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<ShowBean>(ShowBean.class));
        return observable;
    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getMyCommentList(String pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/myCommentList";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<ShowBean>> observable = new APIObserver<BaseListResultBean<ShowBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<ShowBean>(ShowBean.class));
        return observable;
    }
    @Override
    public Observable<BaseListResultBean<ShowBean>> getMyAttentionList(String pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/myAttentionList";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<ShowBean>> observable = new APIObserver<BaseListResultBean<ShowBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<ShowBean>(ShowBean.class));
        return observable;
    }
    @Override
    public Observable<BaseListResultBean<ShowBean>> getAttentionMeList(String pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/attentionMeList";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<ShowBean>> observable = new APIObserver<BaseListResultBean<ShowBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<ShowBean>(ShowBean.class));
        return observable;
    }
    @Override
    public Observable<BaseListResultBean<CircleBean>> getCircleAttentionList(String pageNumber, String pageSize) {
        // Uses the same request shape as the neighbouring lists, but its items are parsed as
        // CircleBean rather than ShowBean.
        String URL = BaseApi.SERVER_URL + "/api/appUser/attentionGroupList";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<CircleBean>> observable = new APIObserver<BaseListResultBean<CircleBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<CircleBean>(CircleBean.class));
        return observable;
    }
    @Override
    public Observable<BaseListResultBean<ShowBean>> getCollectList(String pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/collect";
        // If no user is stored, the id sent here is whatever getUserId returns for the stored
        // bean, possibly null or empty.
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<ShowBean>> observable = new APIObserver<BaseListResultBean<ShowBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<ShowBean>(ShowBean.class));
        return observable;
    }

    @Override
    public Observable<ArrayList<CityBean>> getCityList(String pId) {
        String URL = BaseApi.SERVER_URL + "/api/city/list";
        Map<String, String> params = new HashMap<String, String>();
        // The caller's pId is sent under the key "id". No user id is attached, so this lookup
        // works without a signed-in user.
        params.put("id", pId);
        // The result type is a plain ArrayList of CityBean rather than a BaseListResultBean, so
        // there is no paging wrapper.
        Observable<ArrayList<CityBean>> observable = new APIObserver<ArrayList<CityBean>>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(URL, params))
                .observeOnMainThread(new BaseParser<CityBean>(CityBean.class));
        return observable;
    }

    @Override
    public Observable<BaseListResultBean<RichBean>> getMiCoinExChange(String type, String pageNumber, String
            pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/miCoinExchange";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        // type is forwarded as the caller's string, unlike getCode, which converts an int.
        parms.put("type", type);
        Observable<BaseListResultBean<RichBean>> observable = new APIObserver<BaseListResultBean<RichBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<RichBean>(RichBean.class));
        return observable;
    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getUserDynamicList(String userID, String pageNumber, String
            pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/userDynamicList";
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        // The id comes from the argument, not from preferences, so any user's activity can be
        // listed. It is sent under "userId", the same key the other lists use for the signed-in
        // user.
        parms.put("userId", userID);
        Observable<BaseListResultBean<ShowBean>> observable = new APIObserver<BaseListResultBean<ShowBean>>
                (mContext, ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<ShowBean>(ShowBean.class));
        return observable;
    }
    @Override
    public Observable<BaseListResultBean<MsgBean>> getNotifyList(String pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/notifyList";
        // The notification list belongs to the signed-in user, whose id is read from preferences.
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        Observable<BaseListResultBean<MsgBean>> observable = new APIObserver<BaseListResultBean<MsgBean>>(mContext,ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<MsgBean>(MsgBean.class));
        return observable;
    }
    @Override
    public Observable<BaseListResultBean<MsgBean>> getMessageList(String targetUserId, String notifyId,String pageNumber, String pageSize) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/messageList";
        // The request combines the caller's own id from preferences with targetUserId and
        // notifyId. All three are sent even when null, because HashMap accepts null values.
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        parms.put("userId", userId);
        parms.put("notifyId", notifyId);
        parms.put("targetUserId", targetUserId);
        Observable<BaseListResultBean<MsgBean>> observable = new APIObserver<BaseListResultBean<MsgBean>>(mContext,ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseListParser<MsgBean>(MsgBean.class));
        return observable;
    }

    @Override
    public Observable<String> sendMessage(String targetUserId, String msg) {
        String URL = BaseApi.SERVER_URL + "/api/appUser/sendMessage";
        // The sender is always the signed-in user. targetUserId is the recipient and msg is the
        // text.
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("msg", msg);
        parms.put("userId", userId);
        parms.put("targetUserId", targetUserId);
        // The reply is parsed as a String, so no message object comes back.
        Observable<String> observable = new APIObserver<String>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(URL, parms))
                .observeOnMainThread(new BaseParser<String>(String.class));
        return observable;
    }

    @Override
    public Observable<UserBean> getOtherUserInfo(String userId) {
        String url = BaseApi.SERVER_URL + "/api/appUser/otherUserInfo";
        Map<String, String> params = new HashMap<>();
        // The viewer's own id is optional here, unlike in the lists above.
        String myUserId=WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // "myUserId" is added only when a non-empty id is stored. A signed-out viewer's request
        // therefore carries only "userId". For example, stored id "7" viewing "9" sends myUserId=7
        // and userId=9.
        if(!TextUtils.isEmpty(myUserId)){
            params.put("myUserId", myUserId);
        }
        params.put("userId", userId);
        Observable<UserBean> observable = new APIObserver<UserBean>(mContext,
                ApiConnectionFactory.getIntanse().createPOST(url, params))
                .observeOnMainThread(new BaseParser<UserBean>(UserBean.class));
        return observable;
    }


}
