/*
 * Serializable record of the logged-in parent and their students. avatar, dearName, mobile, name
 * and canWatch can be set, while cardNo, loginName, userId and studentList are getter-only.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in parent.
 */
public class ParentBean implements Serializable {

    private String avatar;
    private String cardNo;
    private String dearName;
    private String loginName;
    private String mobile;
    private String name;
    /**
     * getStudentList returns this bean's own list, so adding or removing through it changes the
     * parent record; it stays null until filled.
     */
    private ArrayList<StudentBean> studentList;
    private String userId;
    /**
     * canWatch defaults to false, so a parent counts as unable to watch until it is set to true.
     */
    private boolean canWatch;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getDearName() {
        return dearName;
    }

    public void setDearName(String dearName) {
        this.dearName = dearName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<StudentBean> getStudentList() {
        return studentList;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCanWatch() {
        return canWatch;
    }

    public void setCanWatch(boolean canWatch) {
        this.canWatch = canWatch;
    }
}
