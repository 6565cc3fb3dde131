/*
 * Serializable record that joins a student to a school and a classroom. avatar, birthday,
 * dearName, name, remark, schoolId and schoolName can be written; the rest are getter-only, so
 * code can relabel a student but cannot change its id, classroom, gender, address or image.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A student with the school and classroom it belongs to.
 */
public class StudentSchoolBean implements Serializable {

    private String address;
    private String avatar;
    /**
     * birthday is spelled with a lowercase d here, unlike birthDay in the plain student record, so
     * code that copies between the two must map the names itself.
     */
    private String birthday;
    /**
     * classroomID keeps an upper-case ID, while the other id fields end in Id.
     */
    private String classroomID;
    private String classroomName;
    private String dearName;
    /**
     * gender is an int with no setter and defaults to 0.
     */
    private int gender;
    private String image;
    private String name;
    private String remark;
    private String schoolId;
    private String schoolName;
    private String studentId;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getClassroomID() {
        return classroomID;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getDearName() {
        return dearName;
    }

    public void setDearName(String dearName) {
        this.dearName = dearName;
    }

    public int getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getStudentId() {
        return studentId;
    }
}
