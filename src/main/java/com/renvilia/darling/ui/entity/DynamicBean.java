/*
 * Serializable holder for one post: its author's name, avatar and user id, its text, creation
 * time, image strings, topic id and title, and the lists of comments and likes. The id, creation
 * time, topic fields and user id have getters only, so this class's own methods cannot change them
 * once they are set.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dynamic (post) with its likes and comments.
 */
public class DynamicBean implements Serializable {

    private String id;
    private String avatar;
    private ArrayList<CommentBean> comments;
    private String content;
    private long createDate;
    private ArrayList<String> images;
    private ArrayList<PraiseBean> likes;
    private String name;
    private String topicId;
    private String topicTitle;
    private String userId;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The lists are stored and returned as the same objects, with no copy, so a change a caller
     * makes to a returned list shows in the bean, and a null list stays null.
     */
    public ArrayList<CommentBean> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentBean> comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<PraiseBean> getLikes() {
        return likes;
    }

    public void setLikes(ArrayList<PraiseBean> likes) {
        this.likes = likes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getUserId() {
        return userId;
    }
}
