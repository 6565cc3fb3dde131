/*
 * Serializable comment record. content, id and studentName are getter-only, while replyToWho and
 * userName also have setters, so callers can rewrite who is shown and who is replied to.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A comment on a dynamic.
 */
public class CommentBean implements Serializable {

    private String content;
    private String id;
    private String replyToWho;
    private String studentName;
    private String userName;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getReplyToWho() {
        return replyToWho;
    }

    public void setReplyToWho(String replyToWho) {
        this.replyToWho = replyToWho;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
