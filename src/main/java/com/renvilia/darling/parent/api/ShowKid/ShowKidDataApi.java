/*
 * Declares the ShowKid data calls, each returning an rx Observable. Paged lists come back as a
 * BaseListResultBean of ShowBean, and index and category lists as an ArrayList of ShowBean. A
 * detail is a single ShowBean. Writes such as comments, likes, collecting, appreciation and
 * creation yield a String. Page arguments are int in some calls and String in others.
 */
package com.renvilia.darling.parent.api.ShowKid;

import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.ShowBean;

import java.util.ArrayList;

import rx.Observable;

public interface ShowKidDataApi {
    /**
     * categoryId and city narrow the list; the page size is not a parameter here.
     */
    Observable<BaseListResultBean<ShowBean>> getShowKidTypelList(String categoryId, int pageNumber, String city);
    Observable<ArrayList<ShowBean>> getShowKidIndex();
    Observable<ShowBean> getShowKidDetails(String showkidId);
    Observable<BaseListResultBean<ShowBean>> getShowKidRecommendList(String channelId, int pageNumber, int pageSize);
    Observable<String> saveComment(String showkidId, String content);
    Observable<String> channelLike(String showkidId, String like);
    Observable<ArrayList<ShowBean>> getShowKidCategory();
    /**
     * pageNumber and pageSize are Strings here, unlike the int paging of getHostList and
     * getAttentionList.
     */
    Observable<BaseListResultBean<ShowBean>> searchShowKid(String keyword, String pageNumber, String pageSize);
    Observable<String> saveCollectShowKid(String showkidId);
    Observable<String> cancelCollectShowKid(String showkidId);

    Observable<BaseListResultBean<ShowBean>> getHostList(int pageNumber ,int pageSize );
    Observable<BaseListResultBean<ShowBean>> getAttentionList(String userId ,int pageNumber ,int pageSize);
    Observable<String> appreciate(String appreciteUserId, String topicId, int mCoin);
    Observable<BaseListResultBean<ShowBean>> getCommentList(String topicId, String pageNumber, String pageSize);

    Observable<String> createShowKid(String title, String image,String path, String description,String categoryId);
    Observable<BaseListResultBean<ShowBean>> searchSquare(String keyword, String pageNumber, String pageSize);
}
