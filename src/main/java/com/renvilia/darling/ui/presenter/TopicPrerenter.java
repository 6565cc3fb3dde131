/*
 * Drives the shared-topic screens: the category and topic lists, a topic's details with comments,
 * likes and ads, personal statistics, and creating or editing a topic. Each constructor stores the
 * context, builds the topic data API, and keeps only the views it is given; the other view fields
 * stay null. A method should therefore be called only on an instance built with the view its
 * callback uses. Every method sends one request and routes the result to that view, and several
 * have empty error handlers. Lists are paged with numbers starting at 1 and a fixed size of 10.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.topic.TopicDataApi;
import com.renvilia.darling.ui.entity.TopicAdBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.entity.TopicDetalisBean;
import com.renvilia.darling.ui.entity.TopicMeStatisticsBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;
import per.su.gear.utils.LogUtils;

import rx.Subscriber;

/**
 * 共享中心相关
 */
public class TopicPrerenter {

    private TopicInfoView mTopicInfoView;

    private TopicMeView mTopicMeView;

    private CreateTopicView mCreateTopicView;

    private TopicDetalisView mTopicDetalisView;

    private TopicDataApi mTopicDataApi;

    private Context mContext;

    /**
     * Keyword of the most recent topic-list request, set before the request is sent and compared
     * in its callback.
     */
    private String mSearchKeyWord;

    /**
     * Builds an instance with no view. Of the methods here, only click() and shareCount() leave
     * every view field untouched.
     */
    public TopicPrerenter(Context context) {
        mContext = context;
        mTopicDataApi = DataApiFactory.getInstance().createTopicDataApI(context);
    }

    public TopicPrerenter(Context context, TopicInfoView infoView){
        mContext = context;
        mTopicInfoView = infoView;
        mTopicDataApi = DataApiFactory.getInstance().createTopicDataApI(context);
    }

    public TopicPrerenter(Context context, CreateTopicView infoView){
        mContext = context;
        mCreateTopicView = infoView;
        mTopicDataApi = DataApiFactory.getInstance().createTopicDataApI(context);
    }

    public TopicPrerenter(Context context,TopicMeView meView){
        mContext = context;
        mTopicMeView = meView;
        mTopicDataApi = DataApiFactory.getInstance().createTopicDataApI(context);
    }

    public TopicPrerenter(Context context,TopicDetalisView topicDetalisView){
        mContext = context;
        mTopicDetalisView = topicDetalisView;
        mTopicDataApi = DataApiFactory.getInstance().createTopicDataApI(context);
    }

    /**
     * Keeps both the list view and the me view, so one instance can load lists, categories and
     * statistics.
     */
    public TopicPrerenter(Context context, TopicInfoView infoView, TopicMeView meView){
        mContext = context;
        mTopicInfoView = infoView;
        mTopicMeView = meView;
        mTopicDataApi = DataApiFactory.getInstance().createTopicDataApI(context);
    }

    public void getTopicCategory() {
        mTopicDataApi.getTopicCategory().subscribe(new Subscriber<ArrayList<TopicCategoryBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures go to the list view's onError with the exception's message.
                mTopicInfoView.onError(e.getMessage());
            }

            @Override
            public void onNext(ArrayList<TopicCategoryBean> categoryBeans) {
                // A null reply shows nothing. An empty list is still passed to showCategory.
                if (categoryBeans != null && categoryBeans.size() >= 0) {
                    mTopicInfoView.showCategory(categoryBeans);
                }
            }
        });
    }

    public void getTopicListRefresh(String categoryid, final String keyWord, String userId ,String myUserId ,String adId ,final int page) {
        mSearchKeyWord = keyWord;
        // The page number and the fixed page size of 10 go to the API as text, so page 2 is sent
        // as "2" with size "10".
        mTopicDataApi.getTopicList(categoryid, keyWord,userId,myUserId,adId, page + "", 10 + "").subscribe(new Subscriber<BaseListResultBean<TopicBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the view is not told.
                LogUtils.e("TopicListError", e.toString());
            }

            @Override
            public void onNext(BaseListResultBean<TopicBean> topicBeans) {
                // A reply for a keyword typed before the latest one is dropped.
                if (!TextUtils.equals(keyWord, mSearchKeyWord)) return;
                // Page 1 replaces the list and turns the empty state off, or turns it on for a
                // null or empty reply. Later pages are appended with no empty check.
                if (page == 1){
                    if (topicBeans != null && topicBeans.getList().size() > 0) {
                        mTopicInfoView.showContentList(topicBeans.getList());
                        mTopicInfoView.showEmpty(false);
                    } else{
                        mTopicInfoView.showEmpty(true);
                    }

                }else{
                    mTopicInfoView.loadMoreContentList(topicBeans.getList());
                }
            }
        });
    }

    public void getMyTopicListRefresh(String categoryid, String keyWord, String userId ,String myUserId ,final int page) {
        // Same paging and display as getTopicListRefresh, but for the user's own topics and with
        // no ad id. There is no keyword check, so replies are shown in whatever order they arrive.
        mTopicDataApi.getMyTopicList(categoryid, keyWord,userId,myUserId, page + "", 10 + "").subscribe(new Subscriber<BaseListResultBean<TopicBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("TopicListError", e.toString());
            }

            @Override
            public void onNext(BaseListResultBean<TopicBean> topicBeans) {
                if (page == 1){
                    if (topicBeans != null && topicBeans.getList().size() > 0) {
                        mTopicInfoView.showContentList(topicBeans.getList());
                        mTopicInfoView.showEmpty(false);
                    } else{
                        mTopicInfoView.showEmpty(true);
                    }

                }else{
                    mTopicInfoView.loadMoreContentList(topicBeans.getList());
                }
            }
        });
    }

    public void getTopicDetalis(int topicId){
        mTopicDataApi.getTopicDetalis(topicId).subscribe(new Subscriber<TopicDetalisBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are reported through the detail view's Error. A null detail bean is
                // ignored.
                mTopicDetalisView.Error(e.getMessage());
            }

            @Override
            public void onNext(TopicDetalisBean bean) {
                if (bean != null)
                    mTopicDetalisView.showBaseView(bean);
            }
        });
    }

    /**
     * Type and page go to the API as ints, unchanged, and no page size is sent.
     */
    public void getCommentList(String Topicid,String userId,int type,final int page) {
        mTopicDataApi.getTopicInfo(Topicid,userId,type,page).subscribe(new Subscriber<BaseListResultBean<TopicCommentBean>>() {
            @Override
            public void onCompleted() {

            }

            // Comment-loading failures are ignored, so the view keeps its current state.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseListResultBean<TopicCommentBean> topicCommentBeans) {
                if (page == 1){
                    if (topicCommentBeans != null && topicCommentBeans.getList().size() > 0){
                        mTopicDetalisView.showCommentList(topicCommentBeans.getList());
                        mTopicDetalisView.showCommentEmpty(false);
                    }else{
                        mTopicDetalisView.showCommentEmpty(true);
                    }
                }else{
                    // A later page is appended only when it is non-empty, and the empty state is
                    // always cleared. Running out of comments therefore never shows the empty
                    // view.
                    if (topicCommentBeans != null && topicCommentBeans.getList().size() > 0)
                        mTopicDetalisView.loadMoreCommentList(topicCommentBeans.getList());
                    mTopicDetalisView.showCommentEmpty(false);
                }
            }
        });
    }

    public void like(int topicId){
        mTopicDataApi.like(topicId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // The view gets 1 after a like and 0 after a cancel (see cancelLike). Nothing
                // changes on error.
                mTopicDetalisView.like(1);
            }
        });
    }

    public void cancelLike(int topicId){
        mTopicDataApi.cancelLike(topicId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                mTopicDetalisView.like(0);
            }
        });
    }

    /**
     * parentId is passed to the API as given. The comment returned in the reply goes to
     * commentSuccess.
     */
    public void publishComment(int topicId,String content,int parentId){
        mTopicDataApi.comment(topicId,content,parentId).subscribe(new Subscriber<TopicCommentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TopicCommentBean bean) {
                mTopicDetalisView.commentSuccess(bean);
            }
        });
    }

    /**
     * Needs an instance built with a TopicMeView. The reply is passed on without a null check.
     */
    public void getStatistic(int topicId) {
        mTopicDataApi.statistics(topicId).subscribe(new Subscriber<TopicMeStatisticsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TopicMeStatisticsBean topicMeStatisticsBean) {
                mTopicMeView.showStatistic(topicMeStatisticsBean);
            }
        });
    }

    public void createTopic(String title, int category, String content, String image) {
        // Success and failure both go to the create view, so this instance must hold one.
        mTopicDataApi.create(title,category,content,image).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mCreateTopicView.Error(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                mCreateTopicView.createSuccess();
            }
        });
    }

    public void editTopic(String TopicId,String title, int category, String content, String image) {
        mTopicDataApi.editTopic(TopicId,title,category,content,image).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike createTopic, an edit failure is only logged and the view is not told.
                LogUtils.e("createTopic",e.toString());
            }

            @Override
            public void onNext(String s) {
                mCreateTopicView.editSuccess();
            }
        });
    }

    /**
     * The ad returned for the id is handed to the detail view as is. Errors are ignored.
     */
    public void getAd(String id){
        mTopicDataApi.getAd(id).subscribe(new Subscriber<TopicAdBean> (){

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TopicAdBean topicAdBean) {
                mTopicDetalisView.getAd(topicAdBean);
            }
        });
    }

    /**
     * Reports an ad click. The reply and any error are ignored.
     */
    public void click(String id){
        mTopicDataApi.clickAd(id).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }
        });
    }

    /**
     * Reports a share of the topic. The reply and any error are ignored.
     */
    public void shareCount(String topicId){
        mTopicDataApi.shareCount(topicId).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }
        });
    }

    /**
     * Receives categories plus first-page and later-page topic lists, and toggles the empty state.
     */
    public interface TopicInfoView extends IGearView {

        void showCategory(ArrayList<TopicCategoryBean> categoryBeans);

        void showContentList(ArrayList<TopicBean> topicBeans);

        void showEmpty(boolean show);

        void loadMoreContentList(ArrayList<TopicBean> topicBeans);
    }

    public interface TopicMeView extends IGearView {

        void showStatistic(TopicMeStatisticsBean statistic);
    }

    /**
     * Receives a topic's details, its comment pages, the like state as 1 or 0, a newly created
     * comment, and an ad.
     */
    public interface TopicDetalisView extends IGearView{

        void showBaseView(TopicDetalisBean topicDetails);

        void Error(String msg);

        void showCommentList(ArrayList<TopicCommentBean> topicCommentBeens);

        void loadMoreCommentList(ArrayList<TopicCommentBean> topicCommentBeens);

        void showCommentEmpty(boolean empty);

        void like(int like);

        void commentSuccess(TopicCommentBean commentBean);

        void getAd(TopicAdBean topicAdBean);
    }

    /**
     * Receives either an error message or one success call, for a new topic or an edit.
     */
    public interface CreateTopicView extends IGearView{

        void Error(String msg);

        void createSuccess();

        void editSuccess();
    }
}
