/*
 * Holds one message or notice with its sender, group, text, time and flags. type and status are
 * ints whose values the code here does not define. status, msg, createDate, avatar and userId can
 * be set after the bean is filled.
 */
package com.renvilia.darling.parent.bean;

import java.io.Serializable;

/**
 * A notice or a chat message.
 */
public class MsgBean implements Serializable {

    private int attentionCount;
    private String avatar;
    private long createDate;
    private String description;
    private String groupId;
    private String groupName;
    private String msg;
    private String notifyId;
    private int readCount;
    private int status;
    private int type;
    /**
     * An int here, while the other beans in this package hold the user id as a String.
     */
    private int userId;
    private String userName;

    public int getAttentionCount() {
        return attentionCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }
}
