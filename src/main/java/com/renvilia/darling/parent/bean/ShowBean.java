/*
 * Carries square and show-kid posts as well as show-kid categories in one class, with showType and
 * type telling them apart as the class comment describes. Category fields such as typeId, typeName
 * and pinyin sit beside the post fields. recommentList nests further ShowBean objects. Most fields
 * are read-only; only avatar, content, createDate, showkidId, userId, userName and hasData have
 * setters.
 */
package com.renvilia.darling.parent.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of the square or show-kid (showType 1 question, 2 reply, 3 show-kid; type 1 images, 2 voice, 3 video), or a show-kid category.
 */
public class ShowBean implements Serializable {

    private String avatar;
    private int collectCount;
    private int commentCount;
    private String content;
    private long createDate;
    private String description;
    private String groupId;
    private String groupName;
    private int hasAttention;
    private int hasCollect;
    private String headline;
    private String id;
    private String image;
    /**
     * Null, not an empty list, when not filled.
     */
    private ArrayList<String> imageList;
    private String introduce;
    private int miCoin;
    private String path;
    private String pinyin;
    private int plays;
    /**
     * Further ShowBean objects nested in this one; null when not filled.
     */
    private ArrayList<ShowBean> recommentList;
    private int showType;
    private String showkidId;
    private String title;
    private String topicId;
    private int type;
    private String typeId;
    private String typeName;
    private String userId;
    private String userName;
    /**
     * Starts true, so every bean built normally counts as real data; setHasData(false) marks the
     * placeholder.
     */
    private boolean hasData = true;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    /**
     * One of the few setters, so the text of a bean already held can be replaced in place.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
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

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getMiCoin() {
        return miCoin;
    }

    public String getPath() {
        return path;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getPlays() {
        return plays;
    }

    public ArrayList<ShowBean> getRecommentList() {
        return recommentList;
    }

    public int getShowType() {
        return showType;
    }

    public String getShowkidId() {
        return showkidId;
    }

    public void setShowkidId(String showkidId) {
        this.showkidId = showkidId;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
