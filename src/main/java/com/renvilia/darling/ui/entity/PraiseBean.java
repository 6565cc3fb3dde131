package com.renvilia.darling.ui.entity;

import com.renvilia.darling.ui.annotation.UserId;

import java.io.Serializable;

/**
 * A like on a dynamic; likes are told apart by the @UserId field.
 */
public class PraiseBean implements Serializable {

    /**
     * This field has no getter, so only code reading the annotation sees it.
     */
    @UserId
    private String userId;
    private String userName;
    private String studentName;

    /**
     * studentName is not set here and stays null for likes built locally.
     */
    public PraiseBean(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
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
