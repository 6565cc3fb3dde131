/*
 * Declares the user-account operations (login, registration, verification codes, password changes,
 * profile fetch and update, paged activity lists, region lookup and private messages), each of
 * which returns an rx Observable of the parsed server result. Callers subscribe to that Observable
 * to get the value. Paging arguments are passed as strings.
 */
package com.renvilia.darling.parent.api.user;

import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.parent.bean.MsgBean;
import com.renvilia.darling.parent.bean.RichBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.bean.VersionBean;

import java.util.ArrayList;

import rx.Observable;

public interface UserAPI {

    /**
     * In the implementation the phone number is sent as the user name field, so login identifies
     * the account by phone.
     */
    public Observable<UserBean> login(String phone, String pwd);

    public Observable<String> register(String phone, String code, String pwd);

    public Observable<VersionBean> getVersionInfo();

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     * @param type   验证码类型
     */
    public Observable<String> getCode(String mobile, int type);

    /**
     * pone is sent only when no user id is stored locally. Otherwise the stored id identifies the
     * user and pone is ignored.
     */
    public Observable<UserBean> getUserInfo(String pone);
    /**
     * userId names the profile to fetch. The caller's own id is added automatically when one is
     * stored.
     */
    public Observable<UserBean> getOtherUserInfo(String userId);

    public Observable<String> findPwd(String mobile, String code, String newPwd);

    public Observable<String> updatePwd(String mobile, String oldPwd, String newPwd);

    /*更新用户信息接口*/
    public Observable<String> updata(String name,
                                     String avatar,
                                     String introduce,
                                     String background,
                                     String gender, //用户性别
                                     String provinceId, //用户所在省份ID
                                     String cityId, //用户所在城市ID
                                     String districtId,//用户所在区ID
                                     String province,//用户所在省份全称
                                     String city,//用户所在城市全称
                                     String district);//用户所在区全称

    /**
     * Unlike the lists below, this query is not tied to the signed-in user. It filters by keyword
     * and group instead.
     */
    public Observable<BaseListResultBean<CircleBean>> getUserList(
            String keyWord,
            String groupId,
            String pageNumber,
            String pageSize);
    /**
     * None of these list methods take a user id. The implementation reads the signed-in user's id
     * from the stored preferences, so they need a stored user.
     */
    public Observable<BaseListResultBean<ShowBean>> getMyShowKidList(
            String pageNumber,
            String pageSize);
    public Observable<BaseListResultBean<ShowBean>> getMyQuestionList(
            String pageNumber,
            String pageSize);
    public Observable<BaseListResultBean<ShowBean>> getMyCommentList(
            String pageNumber,
            String pageSize);
    public Observable<BaseListResultBean<ShowBean>> getMyAttentionList(
            String pageNumber,
            String pageSize);
    public Observable<BaseListResultBean<ShowBean>> getAttentionMeList(
            String pageNumber,
            String pageSize);
    public Observable<BaseListResultBean<CircleBean>> getCircleAttentionList(
            String pageNumber,
            String pageSize);
    public Observable<BaseListResultBean<ShowBean>> getCollectList(
            String pageNumber,
            String pageSize);
    /**
     * pId is forwarded as the request's id field.
     */
    public Observable<ArrayList<CityBean>> getCityList(String pId);
    public Observable<BaseListResultBean<RichBean>> getMiCoinExChange(
            String type,
            String pageNumber,
            String pageSize);
    /**
     * Takes the user id explicitly, so it can list any user's activity, not only the signed-in
     * user's.
     */
    public Observable<BaseListResultBean<ShowBean>> getUserDynamicList(
            String userId,
            String pageNumber,
            String pageSize);

    public Observable<BaseListResultBean<MsgBean>> getNotifyList(String pageNumber, String pageSize);
    /**
     * A conversation is selected by both targetUserId and notifyId, together with the signed-in
     * user's own id.
     */
    public Observable<BaseListResultBean<MsgBean>> getMessageList(String targetUserId, String notifyId,String pageNumber, String pageSize);
    /**
     * The sender is always the signed-in user, taken from preferences.
     */
    public Observable<String> sendMessage(String targetUserId, String msg);


}
