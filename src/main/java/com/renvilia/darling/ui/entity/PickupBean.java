/*
 * Serializable record of one pickup. avatar, mobile and status can be changed after loading; the
 * other fields are getter-only.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A pickup record.
 */
public class PickupBean implements Serializable {

    private String avatar;
    private String classroomName;
    /**
     * createDate is a raw long; no unit or formatting is applied here.
     */
    private long createDate;
    private String dearName;
    private String id;
    private String mobile;
    /**
     * status is a plain int changed through setStatus; the class does not limit its values.
     */
    private int status;
    private String studentName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDearName() {
        return dearName;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStudentName() {
        return studentName;
    }
}
