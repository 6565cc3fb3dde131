/*
 * One comment on a topic: writer id, name and avatar, text, topic id, title, a long creation date
 * and two ints, dataType and leve. It has no logic and does not implement Serializable.
 */
package com.renvilia.darling.ui.entity;

/**
 * A comment on a topic.
 */
public class TopicCommentBean {

    private String avatar;
    private String content;
    /**
     * A long, unlike TopicBean's int createDate, so it can hold a millisecond epoch time.
     */
    private long createDate;
    private int dataType;
    /**
     * Readable and writable; nothing here bounds its value.
     */
    private int leve;
    private String title;
    private int topicId;
    private int userId;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getLeve() {
        return leve;
    }

    public void setLeve(int leve) {
        this.leve = leve;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
