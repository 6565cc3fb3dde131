/*
 * Builds each ShowKid and square request from BaseApi.SERVER_URL plus a path and, for POSTs, a
 * string-keyed parameter map. ApiConnectionFactory turns that into a GET or POST, which is wrapped
 * in an APIObserver with the stored Context and a parser picked by the result's shape. Many calls
 * read the current user's id from WaShaiApplication's preferences, and createShowKid also reads
 * city and coordinates from BDLocationHelper, all at call time. Numeric values become map strings
 * by concatenation.
 */
package com.renvilia.darling.parent.api.ShowKid;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.helper.BDLocationHelper;
import com.renvilia.darling.parent.net.APIObserver;
import com.renvilia.darling.parent.net.ApiConnectionFactory;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.net.parser.BaseListParser;
import com.renvilia.darling.parent.net.parser.BaseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ShowKidDataApiImpl implements ShowKidDataApi{
    /**
     * Passed into every APIObserver this class creates.
     */
    private Context context;

    public ShowKidDataApiImpl(Context context){
        this.context = context;
    }
    @Override
    public Observable<BaseListResultBean<ShowBean>> getShowKidTypelList(String categoryId, int pageNumber, String city){
        String url = BaseApi.SERVER_URL + "/api/showkid/typeList";
        Map<String,String> parms = new HashMap<>();
        parms.put("type",categoryId);
        // City is optional: a null or empty value leaves the key out, so no city is sent.
        if(!TextUtils.isEmpty(city))
            parms.put("city", city);
        parms.put("pageNumber",""+pageNumber);
        // Page size is fixed at ten here, while the other paged calls take it as an argument;
        // categoryId travels under the key type.
        parms.put("pageSize","10");
        // BaseListParser handles the paged BaseListResultBean replies; BaseParser is used for
        // single objects, arrays and strings.
        return new APIObserver<BaseListResultBean<ShowBean>>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseListParser(ShowBean.class));
    }

    public Observable<ArrayList<ShowBean>> getShowKidIndex(){
        String url = BaseApi.SERVER_URL + "/api/showkid/index";
        // A plain GET with no parameters; BaseParser with ShowBean.class produces the ArrayList
        // result.
        return new APIObserver<ArrayList<ShowBean>>(context,ApiConnectionFactory.getIntanse().createGET(url))
                .observeOnMainThread(new BaseParser(ShowBean.class));
    };

    @Override
    public Observable<ShowBean> getShowKidDetails(String showkidId) {

        String url = BaseApi.SERVER_URL + "/api/showkid/detail";
        // Reads the current user's id from the stored preferences at call time.
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String,String> parms = new HashMap<>();
        parms.put("showkidId",showkidId);
        // A null or empty id is left out, so the detail can be requested without a user.
        if(!TextUtils.isEmpty(userId))
            parms.put("userId",userId);
        return new APIObserver<ShowBean>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseParser(ShowBean.class));

    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getShowKidRecommendList(String channelId, int pageNumber, int pageSize) {
        String url = BaseApi.SERVER_URL + "/api/showkid/recommentList";
        Map<String,String> parms = new HashMap<>();
        parms.put("pageNumber", "" + pageNumber);
        parms.put("pageSize", "" + pageSize);
        // The channelId argument is sent under the key propertyId.
        parms.put("propertyId", channelId);
        return new APIObserver<BaseListResultBean<ShowBean>>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseListParser(ShowBean.class));
    }

    @Override
    public Observable<String> saveComment(String showkidId, String content) {
        String url = BaseApi.SERVER_URL + "/api/showkid/createComment";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String,String> parms = new HashMap<>();
        parms.put("showkidId",showkidId);
        // Unlike the detail call, the user id is put in without an emptiness check.
        parms.put("userId",userId);
        parms.put("content",content);
        return new APIObserver<String>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseParser(String.class));
    }

    @Override
    public Observable<String> channelLike(String showkidId, String like) {
        // Goes to the channel like endpoint; the showkidId argument is sent as channelId.
        String url = BaseApi.SERVER_URL + "/api/channel/like";
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        Map<String,String> parms = new HashMap<>();
        parms.put("channelId",showkidId);
        parms.put("userId",userId);
        // type is added only when like is non-empty, so an empty like sends just channelId and
        // userId.
        if(!TextUtils.isEmpty(like))
            parms.put("type",like);
        return new APIObserver<String>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseParser(String.class));

    }
    @Override
    public Observable<ArrayList<ShowBean>> getShowKidCategory() {
        // Same shape as the index call: a GET with no parameters, with the list parsed by
        // BaseParser.
        String url = BaseApi.SERVER_URL + "/api/showkid/type";
        return new APIObserver<ArrayList<ShowBean>>(context,ApiConnectionFactory.getIntanse().createGET(url))
                .observeOnMainThread(new BaseParser(ShowBean.class));
    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getHostList(int pageNumber, int pageSize) {
        String url = BaseApi.SERVER_URL + "/api/square/index";
        Map<String,String> parms = new HashMap<>();
        // Page values become strings by concatenation, so pageNumber 2 and pageSize 20 give "2"
        // and "20".
        parms.put("pageNumber",""+pageNumber);
        parms.put("pageSize", "" + pageSize);
        return new APIObserver<BaseListResultBean<ShowBean>>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseListParser(ShowBean.class));
    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getAttentionList(String userId, int pageNumber, int pageSize) {
        String url = BaseApi.SERVER_URL + "/api/square/attentionList";
        Map<String,String> parms = new HashMap<>();
        parms.put("pageNumber",""+pageNumber);
        parms.put("pageSize", "" + pageSize);
        // userId comes from the caller here, not from preferences, so the list requested need not
        // be the current user's.
        parms.put("userId", userId);
        return new APIObserver<BaseListResultBean<ShowBean>>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseListParser(ShowBean.class));
    }
    @Override
    public Observable<String> appreciate(String appreciteUserId, String topicId, int mCoin) {
        String url = BaseApi.SERVER_URL + "/api/showkid/saveAppreciate";
        Map<String,String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // The current user's id goes as userId, the argument appreciteUserId as appreciateUserId,
        // and topicId as showkidId.
        parms.put("userId", userId);
        parms.put("appreciateUserId", appreciteUserId);
        parms.put("showkidId", topicId);
        // The coin count goes under miCoin, so an mCoin of 5 is sent as "5".
        parms.put("miCoin", "" + mCoin);
        return new APIObserver<String>(context, ApiConnectionFactory.getIntanse().createPOST(url, parms))
                .observeOnMainThread(new BaseParser(String.class));
    }

    @Override
    public Observable<BaseListResultBean<ShowBean>> getCommentList(String topicId, String pageNumber, String pageSize) {
        String url = BaseApi.SERVER_URL + "/api/showkid/commentList";
        Map<String,String> parms = new HashMap<>();
        // pageNumber and pageSize are already strings, so concatenation leaves them as they are,
        // while a null becomes the text null.
        parms.put("pageNumber",""+pageNumber);
        parms.put("pageSize", "" + pageSize);
        parms.put("showkidId", topicId);
        return new APIObserver<BaseListResultBean<ShowBean>>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseListParser(ShowBean.class));
    }

    @Override
    public Observable<String> createShowKid(String title, String image,String path, String description,String categoryId) {
        String url = BaseApi.SERVER_URL + "/api/showkid/create";

        Map<String,String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // City and coordinates are read from the location helper singleton at call time, so they
        // hold whatever it has then.
        String city = BDLocationHelper.getInstance().getCity();
        double lat = BDLocationHelper.getInstance().getLatitude();
        double lng = BDLocationHelper.getInstance().getLongitude();
        parms.put("userId",userId);
        parms.put("title",title);
        parms.put("image",image);
        // categoryId is sent under type, the same key getShowKidTypelList uses for it.
        parms.put("type",categoryId);
        parms.put("description",description);
        // Coordinates become decimal text; for example, 31.5 is sent as "31.5".
        parms.put("lat",""+lat);
        parms.put("lng",""+lng);
        parms.put("city",city);
        parms.put("path",path);
        return new APIObserver<String>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseParser(String.class));
    }
    @Override
    public Observable<BaseListResultBean<ShowBean>> searchSquare(String keyword, String pageNumber, String pageSize) {
        String url = BaseApi.SERVER_URL + "/api/square/search";
        Map<String,String> parms = new HashMap<>();
        parms.put("pageNumber",""+pageNumber);
        parms.put("pageSize", "" + pageSize);
        // Same parameters as searchShowKid, with only the endpoint differing; the keyword key is
        // spelled keyWord.
        parms.put("keyWord", keyword);
        return new APIObserver<BaseListResultBean<ShowBean>>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseListParser(ShowBean.class));
    }
    @Override
    public Observable<BaseListResultBean<ShowBean>> searchShowKid(String keyword, String pageNumber, String pageSize){
        String url = BaseApi.SERVER_URL + "/api/showkid/search";
        Map<String,String> parms = new HashMap<>();
        parms.put("pageNumber",""+pageNumber);
        parms.put("pageSize", "" + pageSize);
        parms.put("keyWord", keyword);
        return new APIObserver<BaseListResultBean<ShowBean>>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseListParser(ShowBean.class));
    };
    @Override
    public Observable<String> saveCollectShowKid(String showkidId){

        // Collect and cancelCollect send the same userId and showkidId pair and differ only in
        // endpoint.
        String url = BaseApi.SERVER_URL + "/api/showkid/collect";
        Map<String,String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("userId",userId);
        parms.put("showkidId",showkidId);
        return new APIObserver<String>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseParser(String.class));
    }
    @Override
    public Observable<String> cancelCollectShowKid(String showkidId){

        // Mirrors saveCollectShowKid, using the cancel endpoint.
        String url = BaseApi.SERVER_URL + "/api/showkid/cancelCollect";
        Map<String,String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("userId",userId);
        parms.put("showkidId",showkidId);
        return new APIObserver<String>(context,ApiConnectionFactory.getIntanse().createPOST(url,parms))
                .observeOnMainThread(new BaseParser(String.class));
    }



}
