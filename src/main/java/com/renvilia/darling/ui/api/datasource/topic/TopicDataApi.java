/*
 * Declares the topic calls as RxJava 1 Observables: categories, paged topic and my-topic lists,
 * paged comments for a topic, like and cancel-like, posting a comment, statistics, creating and
 * editing a topic, topic details, ads and share counting. TopicDateApiImpl implements it and reads
 * the current user id itself for several of these calls instead of taking it as a parameter.
 */
package com.renvilia.darling.ui.api.datasource.topic;

import com.renvilia.darling.ui.entity.TopicAdBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.TopicCommentBean;
import com.renvilia.darling.ui.entity.TopicDetalisBean;
import com.renvilia.darling.ui.entity.TopicMeStatisticsBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

public interface TopicDataApi {
    Observable<ArrayList<TopicCategoryBean>> getTopicCategory();
    Observable<BaseListResultBean<TopicBean>> getTopicList(String categoryid, String keyWord, String userId, String myUserId, String adId, String pageNumber, String pageSize);
    Observable<BaseListResultBean<TopicBean>> getMyTopicList(String categoryid, String keyWord, String userId, String myUserId,String pageNumber, String pageSize);
    /**
     * type and page are always sent, and the implementation fixes the page size at 10.
     */
    Observable<BaseListResultBean<TopicCommentBean>> getTopicInfo(String topicId, String userId,int type,int page);
    Observable<String> like(int topicId);
    Observable<String> cancelLike(int topicId);
    /**
     * The implementation leaves parentId out of the request when it is 0.
     */
    Observable<TopicCommentBean> comment(int topicId,String comment,int parentId);
    Observable<TopicMeStatisticsBean> statistics(int topicId);
    Observable<String> create(String title,int categoryId,String content,String image);
    Observable<String> editTopic(String id,String title,int categoryId,String content,String image);
    Observable<TopicDetalisBean> getTopicDetalis(int topicId);
    Observable<TopicAdBean> getAd(String id);
    Observable<String> clickAd(String id);
    Observable<String> shareCount(String topicId);

}
