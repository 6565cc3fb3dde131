/*
 * Implements every circle operation as a form POST. Each method builds a fresh parameter map,
 * usually adding the logged-in user's id read from the application preferences, then passes the
 * URL and map to the shared ApiConnectionFactory. The request is wrapped in an APIObserver, which
 * parses the reply and delivers it on the main thread. Single objects and plain lists go through
 * BaseParser with the target class, and paged results go through BaseListParser. The only state
 * kept between calls is the Context given at construction.
 */
package com.renvilia.darling.parent.api.circle;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.net.APIObserver;
import com.renvilia.darling.parent.net.ApiConnectionFactory;
import com.renvilia.darling.parent.net.api.BaseApi;
import com.renvilia.darling.parent.net.parser.BaseListParser;
import com.renvilia.darling.parent.net.parser.BaseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 圈子接口实现
 */
public class CircleApiImpl implements CircleApi {
    /**
     * Context passed to every APIObserver this instance creates; it is set once in the constructor
     * and never replaced.
     */
    private Context mContext;
    public CircleApiImpl(Context context) {
        mContext = context;
    }
    @Override
    public Observable<ArrayList<CircleBean>> getRecommendCircle() {
        // userId is added only when the stored id is non-empty, so with no stored id the request
        // goes out with an empty parameter map.
        String url = BaseApi.SERVER_URL + "/api/group/recommendList";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        // The same BaseParser keyed on CircleBean.class serves this list result and the
        // single-CircleBean methods below; only the declared Observable type differs.
        return new APIObserver<ArrayList<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public Observable<ArrayList<CircleBean>> getMineCircle() {
        String url = BaseApi.SERVER_URL + "/api/group/myAttention";
        Map<String, String> parms = new HashMap<>();
        // userId is put unconditionally here, so an empty id is passed on as a value instead of
        // being dropped as in getRecommendCircle.
        parms.put("userId", WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId());
        return new APIObserver<ArrayList<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public Observable<String> createCircle(String groupName, String avatar, String desc) {
        String url = BaseApi.SERVER_URL + "/api/group/create";
        Map<String, String> parms = new HashMap<>();
        // The creator is the stored user, put without an emptiness check; name and description are
        // also always put, even when empty.
        parms.put("userId", WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId());
        parms.put("name", groupName);
        // An empty avatar is left out of the request entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(avatar)){
            parms.put("avatar", avatar);
        }
        parms.put("description", desc);
        // The reply body is parsed as a plain String, as in every other method declared to return
        // Observable<String>.
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    /**
     * Partial update: each optional field is sent only when non-empty, so an empty string leaves
     * the server value untouched; only the banner image is sent whenever given, so "" clears it.
     */
    @Override
    public Observable<String> editCircle(String groupId, String groupName, String avatar, String desc,String image) {
        String url = BaseApi.SERVER_URL + "/api/group/edit";
        Map<String, String> parms = new HashMap<>();
        // The editor's id and groupId are always sent. So with every optional field empty and
        // image null, the request carries just these two keys.
        parms.put("userId", WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId());
        parms.put("groupId", groupId);
        if (!TextUtils.isEmpty(groupName)){
            parms.put("name", groupName);
        }
        if (!TextUtils.isEmpty(avatar)){
            parms.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(desc)){
            parms.put("description", desc);
        }
        if (image != null){
            parms.put("image", image);
        }
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    @Override
    public Observable<CircleBean> getCircleDetail(String groupId) {
        String url = BaseApi.SERVER_URL + "/api/group/detail";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // groupId is always put; userId is added only when non-empty, so with no stored id the
        // detail request carries groupId alone.
        parms.put("groupId", groupId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        return new APIObserver<CircleBean>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public Observable<String> attentionGroup(String groupId){
        String url = BaseApi.SERVER_URL + "/api/group/attentionGroup";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // Following a circle and unfollowing it (cancelAttention) send the same two keys; only the
        // endpoint URL distinguishes the two actions.
        parms.put("groupId", groupId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    @Override
    public Observable<String> cancelAttention(String groupId){
        String url = BaseApi.SERVER_URL + "/api/group/cancelAttention";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("groupId", groupId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    @Override
    public  Observable<UserBean> saveUserAttention(String attentionUserId) {
        String url = BaseApi.SERVER_URL + "/api/group/saveUserAttention";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // attentionUserId names the user to follow and userId the follower. The reply is parsed
        // into a UserBean, unlike cancelUserAttention, whose reply is read as a String.
        parms.put("attentionUserId", attentionUserId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        return new APIObserver<UserBean>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<UserBean>(UserBean.class));
    }

    @Override
    public  Observable<String> cancelUserAttention(String attentionUserId) {
        String url = BaseApi.SERVER_URL + "/api/group/cancelUserAttention";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // Same keys as saveUserAttention, sent to the cancel endpoint.
        parms.put("attentionUserId", attentionUserId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    @Override
    public Observable<BaseListResultBean<CircleBean>> getGroupTopicList(String groupId, String pageIndex, String pageSize) {
        String url = BaseApi.SERVER_URL + "/api/group/groupTopicList";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("groupId", groupId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        // pageIndex and pageSize are passed through as given under the keys pageNumber and
        // pageSize, with no parsing or range check.
        parms.put("pageNumber", pageIndex);
        parms.put("pageSize", pageSize);
        // BaseListParser, used here with CircleBean.class, turns the reply into a
        // BaseListResultBean of CircleBean for paged lists.
        return new APIObserver<BaseListResultBean<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseListParser(CircleBean.class));
    }

    @Override
    public Observable<CircleBean> getTopicDetail(String topicId) {
        String url = BaseApi.SERVER_URL + "/api/group/topicDetail";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // topicId is always put, and the stored userId only when non-empty.
        parms.put("topicId", topicId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        return new APIObserver<CircleBean>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public Observable<CircleBean> createTopic(String groupId, String title, String headline, String images, String content) {
        String url = BaseApi.SERVER_URL + "/api/group/createTopic";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("groupId", groupId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        // title, headline, images and content are put as given with no emptiness check, so a topic
        // without pictures still carries an images entry.
        parms.put("title", title);
        parms.put("headline", headline);
        parms.put("images", images);
        parms.put("content", content);

        return new APIObserver<CircleBean>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public Observable<BaseListResultBean<CircleBean>> getTopicCommentList(String topicId, String pageIndex, String pageSize) {
        String url = BaseApi.SERVER_URL + "/api/group/topicCommentList";
        Map<String, String> parms = new HashMap<>();
        // This is the only request here that sends no userId at all; the page of comments depends
        // only on topicId and the paging values.
        parms.put("topicId", topicId);
        parms.put("pageNumber", pageIndex);
        parms.put("pageSize", pageSize);
        return new APIObserver<BaseListResultBean<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseListParser(CircleBean.class));
    }

    @Override
    public Observable<CircleBean> createComment(String groupId, String topicId, String headLine, String content, String images) {
        String url = BaseApi.SERVER_URL + "/api/group/createComment";
        Map<String, String> parms = new HashMap<>();
        String userId = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("groupId", groupId);
        parms.put("topicId", topicId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        // The headLine argument goes out under the lowercase key headline, the same key
        // createTopic uses. images and content are put as given, even when empty.
        parms.put("headline", headLine);
        parms.put("images", images);
        parms.put("content", content);
        return new APIObserver<CircleBean>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public Observable<String> exitInvite(String groupId, String status,String useId) {
        String url = BaseApi.SERVER_URL + "/api/group/exitInvite";
        Map<String, String> parms = new HashMap<>();
        parms.put("groupId", groupId);
        parms.put("status", status);
        // userId comes from the caller here instead of the stored user, so any member's id can be
        // sent. status is passed through unchanged.
        parms.put("userId", useId);
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));

    }

    @Override
    public Observable<ArrayList<CircleBean>> inviteList(String groupId) {
        String url = BaseApi.SERVER_URL + "/api/group/inviteList";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("groupId", groupId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        // Returns a plain list, not a paged result, so BaseParser is used as in
        // getRecommendCircle.
        return new APIObserver<ArrayList<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));

    }

    @Override
    public Observable<String> sendInvite(String inviteUserId, String groupId) {
        String url = BaseApi.SERVER_URL + "/api/group/sendInvite";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("groupId", groupId);
        // inviteUserId is the invitee, and the stored userId, when present, identifies who sends
        // the invitation.
        parms.put("inviteUserId", inviteUserId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));


    }

    @Override
    public Observable<String> updaataInvite(String inviteId, String groupId,String status) {
        String url = BaseApi.SERVER_URL + "/api/group/updateInvite";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("groupId", groupId);
        // inviteId picks the invitation and status carries the answer; both are sent as given,
        // while userId is dropped when empty.
        parms.put("inviteId", inviteId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        parms.put("status", status);
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    @Override
    public Observable<ArrayList<CircleBean>> getAttentionList(String groupId) {
        String url = BaseApi.SERVER_URL + "/api/group/userAttentionList";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // userId is put unconditionally, as in getMineCircle, and groupId is sent alongside it.
        parms.put("userId", userId);
        parms.put("groupId", groupId);
        return new APIObserver<ArrayList<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public Observable<String> saveCollectTopic(String headLineId) {
        String url = BaseApi.SERVER_URL + "/api/group/saveCollectTopic";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("userId", userId);
        // The argument is named headLineId but goes out under the key topicId. This method and
        // cancelCollectTopic send identical keys and differ only in URL.
        parms.put("topicId", headLineId);
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    @Override
    public Observable<String> cancelCollectTopic(String headLineId) {
        String url = BaseApi.SERVER_URL + "/api/group/cancelCollectTopic";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("userId", userId);
        parms.put("topicId", headLineId);
        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }

    @Override
    public  Observable<BaseListResultBean<CircleBean>> searchTopicList(String keyWords, int page, int perpage) {
        String url = BaseApi.SERVER_URL + "/api/group/topicList";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // The search text goes under the singular key keyWord. The int paging values become
        // decimal strings, so page 1 and perpage 20 are sent as pageNumber "1" and pageSize "20".
        parms.put("keyWord", keyWords);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        parms.put("pageNumber", page+"");
        parms.put("pageSize", perpage+"");
        return new APIObserver<BaseListResultBean<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseListParser(CircleBean.class));
    }

    @Override
    public  Observable<BaseListResultBean<CircleBean>> getGroupList(String keyWords, int page, int perpage) {
        // Same parameter layout and parser as searchTopicList; only the endpoint differs, so both
        // searches page the same way.
        String url = BaseApi.SERVER_URL + "/api/group/list";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        parms.put("keyWord", keyWords);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        parms.put("pageNumber", page+"");
        parms.put("pageSize", perpage+"");

        return new APIObserver<BaseListResultBean<CircleBean>>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseListParser(CircleBean.class));
    }

    @Override
    public  Observable<CircleBean> getCommentDetail(String topicId,String commentId){
        String url = BaseApi.SERVER_URL + "/api/group/commentDetail";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();
        // Both the topic id and the comment id are sent, and userId only when non-empty.
        parms.put("topicId", topicId);
        if (!TextUtils.isEmpty(userId)) {
            parms.put("userId", userId);
        }
        parms.put("commentId", commentId);

        return new APIObserver<CircleBean>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<CircleBean>(CircleBean.class));
    }

    @Override
    public  Observable<String> appreciate(String appreciateUserId,String commentId,int coin){
        String url = BaseApi.SERVER_URL + "/api/group/saveAppreciate";
        Map<String, String> parms = new HashMap<>();
        String userId =  WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId();

        // The tipping user is the stored user, put without an emptiness check; appreciateUserId
        // names who receives the tip.
        parms.put("userId", userId);

        parms.put("appreciateUserId", appreciateUserId);

        parms.put("commentId", commentId);

        // The amount goes out under the key miCoin as a decimal string, so a coin of 5 is sent as
        // "5".
        parms.put("miCoin", coin+"");

        return new APIObserver<String>(mContext, ApiConnectionFactory.getIntanse()
                .createPOST(url, parms)).observeOnMainThread(new BaseParser<String>(String.class));
    }
}
