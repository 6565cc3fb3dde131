/*
 * Implements the topic calls the same way as the school data source: each method builds a URL from
 * BaseApi.SERVER_URL, usually fills a POST parameter map, and passes both to an
 * APIObserver.Builder with BaseParser or BaseListParser. getTopicCategory, like and cancelLike are
 * GETs, and like and cancelLike carry their values in the query string. Calls that act for the
 * current user read its id from DarlingApplication's data provider at the moment they are invoked,
 * so the id belongs to whoever is the current user then. Every Observable is subscribed on the io
 * scheduler and observed on the Android main thread.
 */
package com.renvilia.darling.ui.api.datasource.topic;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.TopicAdBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.entity.TopicDetalisBean;
import com.renvilia.darling.ui.entity.TopicMeStatisticsBean;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseListParser;
import com.renvilia.darling.ui.net.parser.BaseParser;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicDateApiImpl implements TopicDataApi {

    /**
     * Passed to each APIObserver.Builder this class creates.
     */
    private Context context;
    private String SERVER_URL="http://192.168.0.200/darling-api/";

    public TopicDateApiImpl(Context context) {
        this.context = context;
    }


    /**
     * GET with no parameters; the reply is parsed as a list of TopicCategoryBean.
     */
    @Override
    public Observable<ArrayList<TopicCategoryBean>> getTopicCategory() {

        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/category").toString();

        return new APIObserver.Builder<ArrayList<TopicCategoryBean>>(context,new BaseParser<TopicCategoryBean>(TopicCategoryBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Filters are added only when non-empty, and the adId argument goes under the plural key
     * adIds. pageNumber and pageSize are always put, even if null; e.g. keyWord "a", page "1",
     * size "20" with the other filters empty posts exactly keyWord, pageNumber and pageSize.
     */
    @Override
    public Observable<BaseListResultBean<TopicBean>> getTopicList(String categoryid, String keyWord, String userId, String myUserId, String adId, String pageNumber, String pageSize) {

        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/list").toString();

        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(categoryid)) {
            params.put("categoryId", categoryid);
        }
        if(!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }
        if(!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if(!TextUtils.isEmpty(myUserId)) {
            params.put("myUserId", myUserId);
        }
        if(!TextUtils.isEmpty(adId)) {
            params.put("adIds", adId);
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        return new APIObserver.Builder<BaseListResultBean<TopicBean>>(context,new BaseListParser<>(TopicBean.class))
                .post(params)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Same optional-filter rules as getTopicList but without adIds, posted to the myTopicList
     * endpoint.
     */
    @Override
    public Observable<BaseListResultBean<TopicBean>> getMyTopicList(String categoryid, String keyWord, String userId, String myUserId,String pageNumber, String pageSize) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/myTopicList").toString();

        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(categoryid)) {
            params.put("categoryId", categoryid);
        }
        if(!TextUtils.isEmpty(keyWord)) {
            params.put("keyWord", keyWord);
        }
        if(!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if(!TextUtils.isEmpty(myUserId)) {
            params.put("myUserId", myUserId);
        }

        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        return new APIObserver.Builder<BaseListResultBean<TopicBean>>(context,new BaseListParser<>(TopicBean.class))
                .post(params)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The current user id is added only when non-empty, so a request made with no current user id
     * carries only topicId, which is sent as decimal text.
     */
    @Override
    public Observable<TopicDetalisBean> getTopicDetalis(int topicId) {
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/detail").toString();
        Map<String,String> parms=new HashMap<>();
        parms.put("topicId",""+topicId);
        if(!TextUtils.isEmpty(userId)){
            parms.put("userId",userId);
        }
        return new APIObserver.Builder<TopicDetalisBean>(context,new BaseParser<>(TopicDetalisBean.class))
                .post(parms)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * topicId and userId are added only when non-empty, type and page always, and pageSize is
     * fixed at "10"; e.g. type 1, page 2 posts type "1", pageNumber "2", pageSize "10".
     */
    @Override
    public Observable<BaseListResultBean<TopicCommentBean>> getTopicInfo(String topicId, String userId, int type, int page) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/info").toString();

        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(topicId)) {
            params.put("topicId", "" + topicId);
        }
        if(!TextUtils.isEmpty(userId)) {
            params.put("userId", "" + userId);
        }
        params.put("type", "" + type);
        params.put("pageNumber", "" + page);
        params.put("pageSize", "10");

        return new APIObserver.Builder<BaseListResultBean<TopicCommentBean>>(context,new BaseListParser<>(TopicCommentBean.class))
                .post(params)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * GET with topicId and the current user id in the query string; a null user id is concatenated
     * as the text "null".
     */
    @Override
    public Observable<String> like(int topicId) {
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/like")
                .append("?topicId=" + topicId)
                .append("&userId=" + userId).toString();


        return new APIObserver.Builder<String>(context,new BaseParser<>(String.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same request shape as like, sent to the cancelLike endpoint.
     */
    @Override
    public Observable<String> cancelLike(int topicId) {
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/cancelLike")
                .append("?topicId=" + topicId)
                .append("&userId=" + userId).toString();


        return new APIObserver.Builder<String>(context,new BaseParser<>(String.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * parentId 0 leaves the key out, while any other value, negatives included, is sent. content
     * and the current user id are always put, even when null.
     */
    @Override
    public Observable<TopicCommentBean> comment(int topicId, String comment, int parentId) {
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/comment").toString();

        Map<String,String> parms=new HashMap<>();
        parms.put("topicId",""+topicId);
        parms.put("content",comment);
        if(parentId!=0){
            parms.put("parentId",""+parentId);
        }
        parms.put("userId",userId);

        return new APIObserver.Builder<TopicCommentBean>(context,new BaseParser<>(TopicCommentBean.class))
                .post(parms)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * A topicId of 0 omits topicId, so only the current user id is posted; the reply is parsed as
     * TopicMeStatisticsBean.
     */
    @Override
    public Observable<TopicMeStatisticsBean> statistics(int topicId) {

        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/topicCount").toString();
        Map<String,String> parms=new HashMap<>();
        if (topicId!=0){
            parms.put("topicId",""+topicId);
        }
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        parms.put("userId",userId);
        return new APIObserver.Builder<TopicMeStatisticsBean>(context,new BaseParser<TopicMeStatisticsBean>(TopicMeStatisticsBean.class))
                .post(parms)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Posts title, content and image unconditionally, categoryId as decimal text, and the current
     * user id; the server reply is returned as a String.
     */
    @Override
    public Observable<String> create(String title, int categoryId, String content, String image) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/create").toString();
        Map<String,String> parms=new HashMap<>();
        parms.put("title",title);
        parms.put("categoryId",""+categoryId);
        parms.put("content",content);
        parms.put("image",image);
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        parms.put("userId",userId);
        return new APIObserver.Builder<String>(context,new BaseParser<>(String.class))
                .post(parms)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the same fields as create plus topicId taken from the id argument, sent to the edit
     * endpoint.
     */
    @Override
    public Observable<String> editTopic(String id, String title, int categoryId, String content, String image) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/topic/edit").toString();
        Map<String,String> parms=new HashMap<>();
        parms.put("title",title);
        parms.put("categoryId",""+categoryId);
        parms.put("content",content);
        parms.put("image",image);
        parms.put("topicId",id);
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        parms.put("userId",userId);
        return new APIObserver.Builder<String>(context,new BaseParser<>(String.class))
                .post(parms)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * StringBuffer yields the same URL string as the StringBuilder used elsewhere. Only the ad id
     * is posted, with no user id.
     */
    @Override
    public Observable<TopicAdBean> getAd(String id) {
        String url=new StringBuffer(BaseApi.SERVER_URL).append("/api/ad/getAd").toString();
        Map<String,String> param=new HashMap<>();
        param.put("id",id);
        return new APIObserver.Builder<TopicAdBean>(context,new BaseParser<>(TopicAdBean.class))
                .post(param)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the ad id and the current user id to the getAdDetail endpoint under /api/topic; the
     * reply is a String.
     */
    @Override
    public Observable<String> clickAd(String id) {
        String url=new StringBuffer(BaseApi.SERVER_URL).append("/api/topic/getAdDetail").toString();
        Map<String,String> param=new HashMap<>();
        param.put("id",id);
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        param.put("userId",userId);
        return new APIObserver.Builder<String>(context,new BaseParser<>(String.class))
                .post(param)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the topic id and the current user id to shareCount; the reply is returned as a String.
     */
    @Override
    public Observable<String> shareCount(String topicId) {
        String url=new StringBuffer(BaseApi.SERVER_URL).append("/api/topic/shareCount").toString();
        Map<String,String> param=new HashMap<>();
        param.put("topicId",topicId);
        String userId= DarlingApplication.getInstance().getDataProvider().getUserId();
        param.put("userId",userId);
        return new APIObserver.Builder<String>(context,new BaseParser<>(String.class))
                .post(param)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
