/*
 * Carries a circle, a topic or a reply in one class, nesting further CircleBean objects for a
 * comment, its detail and the invite list. Only some fields have setters; the rest keep what they
 * were filled with, or 0, null or false by default. As it is Serializable, nested beans and lists
 * go along with it when it is serialized.
 */
package com.renvilia.darling.parent.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A circle (group), a topic in it, or a reply: the server fills the fields each list needs.
 */
public class CircleBean implements Serializable {

    private int attentionCount;
    private String avatar;
    private int collectCount;
    /**
     * A CircleBean inside a CircleBean, as is commentDetail; null when not filled, so readers must
     * check before use.
     */
    private CircleBean comment;
    private int commentCount;
    private CircleBean commentDetail;
    private String commentId;
    private String content;
    private long createDate;
    private String description;
    private String groupAvatar;
    private String groupId;
    private String groupName;
    private int groupStatus;
    /**
     * Kept as an int, as are hasCollect, groupStatus, imageStatus and isInvite; the code here
     * gives no meaning to their values.
     */
    private int hasAttention;
    private int hasCollect;
    private String headline;
    private String id;
    private String image;
    /**
     * Null, not an empty list, when not filled.
     */
    private ArrayList<String> imageList;
    private int imageStatus;
    private String introduce;
    /**
     * Nested CircleBean entries; null when not filled.
     */
    private ArrayList<CircleBean> inviteList;
    private int isInvite;
    private int micoin;
    private int readCount;
    private String reason;
    private String title;
    private String topicId;
    private String userId;
    private String userName;
    /**
     * Starts true, so every bean built normally counts as real data; setHasData(false) marks the
     * placeholder.
     */
    private boolean hasData = true;

    public int getAttentionCount() {
        return attentionCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public CircleBean getComment() {
        return comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public CircleBean getCommentDetail() {
        return commentDetail;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public int getHasAttention() {
        return hasAttention;
    }

    public int getHasCollect() {
        return hasCollect;
    }

    public String getHeadline() {
        return headline;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public String getIntroduce() {
        return introduce;
    }

    public ArrayList<CircleBean> getInviteList() {
        return inviteList;
    }

    public int getIsInvite() {
        return isInvite;
    }

    /**
     * One of the few flags with a setter, so callers can change the invite state on a bean they
     * already hold.
     */
    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    public int getMicoin() {
        return micoin;
    }

    public void setMicoin(int micoin) {
        this.micoin = micoin;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getReason() {
        return reason;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // False only for the placeholder row a list shows when it has no items.
    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
}
