/*
 * Serializable row of a topic list, which may be an article or an ad, holding author, category,
 * counters, content and link fields with plain getters and a few setters. There is no logic; flags
 * such as hasLike, isAd and isExist are kept as ints and their meaning is left to callers.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A topic (article) or an ad row of a topic list.
 */
public class TopicBean implements Serializable {

    private String authorAvatar;
    private int authorId;
    private String authorName;
    private int categoryId;
    private String categoryName;
    private int categoryType;
    private int commentCount;
    private String content;
    /**
     * An int tops out near 2.1 billion, so this field cannot hold a millisecond epoch time, while
     * seconds since 1970 fit.
     */
    private int createDate;
    private int dataType;
    private String description;
    /**
     * hasLike, isAd and isExist are ints, not booleans; callers compare the numbers themselves.
     */
    private int hasLike;
    private int id;
    private String image;
    private int isAd;
    private int isExist;
    private String job;
    /**
     * The label ids come as one String rather than a list; any splitting is up to the caller.
     */
    private String labelIds;
    private int level;
    private int likeCount;
    private int readCount;
    private int status;
    private String title;
    private String url;

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * dataType can be overwritten after creation, so one bean can be switched between row kinds.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDescription() {
        return description;
    }

    public int getHasLike() {
        return hasLike;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsAd() {
        return isAd;
    }

    public int getIsExist() {
        return isExist;
    }

    public String getJob() {
        return job;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public int getLevel() {
        return level;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Of the counters, only likeCount and readCount can be changed through this class;
     * commentCount has a getter only.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
}
