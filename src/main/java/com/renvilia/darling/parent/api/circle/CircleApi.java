/*
 * Declares the client's circle operations: browsing and searching circles and topics, creating and
 * editing circles, topics and comments, following circles and users, handling invitations,
 * bookmarking topics and tipping a comment. Each call returns an rx Observable of the server's
 * reply, typed as a String, a single CircleBean or UserBean, or a list of CircleBean.
 * CircleApiImpl supplies the network-backed version.
 */
package com.renvilia.darling.parent.api.circle;

import com.renvilia.darling.parent.bean.BaseListResultBean;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.UserBean;

import java.util.ArrayList;

import rx.Observable;

/**
 * List queries come in two shapes. Plain ArrayList results cover the recommended, joined,
 * invitable and followed lists. BaseListResultBean results cover the paged topic, comment and
 * search queries, which take a page index and a page size. Paging arguments are Strings for group
 * topics and comments, but ints for the two searches.
 */
public interface CircleApi {

    // 获取推荐圈子
    Observable<ArrayList<CircleBean>> getRecommendCircle();

    // 我的圈子
    Observable<ArrayList<CircleBean>> getMineCircle();

    // 创建圈子
    Observable<String> createCircle(String groupName, String avatar, String desc);

    // 修改圈子
    Observable<String> editCircle(String groupId, String groupName, String avatar, String desc,String image);

    // 圈子详情
    Observable<CircleBean> getCircleDetail(String groupId);

    // 关注圈子
    Observable<String> attentionGroup(String groupId);

    // 取关圈子
    Observable<String> cancelAttention(String groupId);

    // 关注用户
    Observable<UserBean> saveUserAttention(String attentionUserId);

    // 取关用户
    Observable<String> cancelUserAttention(String attentionUserId);

    // 圈子下的话题列表
    Observable<BaseListResultBean<CircleBean>> getGroupTopicList(String groupId, String pageIndex, String pageSize);

    // 话题详情
    Observable<CircleBean> getTopicDetail(String topicId);

    // 创建话题
    Observable<CircleBean> createTopic(String groupId, String title, String headline, String images, String content);

    // 话题评论列表
    Observable<BaseListResultBean<CircleBean>> getTopicCommentList(String topicId, String pageIndex, String pageSize);

    // 创建评论
    Observable<CircleBean> createComment(String groupId, String topicId, String headLine, String content, String images);

    // 退出圈子
    Observable<String> exitInvite(String groupId, String status,String userId);

    // 获取圈主可邀请人列表
    Observable<ArrayList<CircleBean>> inviteList(String groupId);

    // 圈主发送邀请
    Observable<String> sendInvite(String inviteUserId,String groupId);

    // 好友更新邀请状态
    Observable<String> updaataInvite(String inviteId, String groupId,String status);

    // 好友关注列表
    Observable<ArrayList<CircleBean>> getAttentionList(String groupId);

    // 收藏话题
    Observable<String> saveCollectTopic(String headLineId);

    // 取消收藏话题
    Observable<String> cancelCollectTopic(String headLineId);

    // 搜索话题
    Observable<BaseListResultBean<CircleBean>> searchTopicList(String keyWords, int page, int perpage);

    // 搜索圈子
    Observable<BaseListResultBean<CircleBean>> getGroupList(String keyWords, int page, int perpage);

    // 回复详情
    Observable<CircleBean> getCommentDetail(String topicId,String commentId);

    // 打赏
    Observable<String> appreciate(String appreciateUserId,String commentId,int coin);
}
