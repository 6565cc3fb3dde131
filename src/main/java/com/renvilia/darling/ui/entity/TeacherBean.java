/*
 * Plain Serializable holder for a teacher's profile: string fields plus an int gender, read and
 * written through getters and setters with no logic. Being Serializable, the whole object can be
 * passed through Java serialization, such as an Android Bundle or Intent extra.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * The logged-in teacher.
 */
public class TeacherBean implements Serializable {

    private String avatar;
    private String birthday;
    /**
     * Classroom id and name, login name, school id and user id have getters but no setters here,
     * so they keep the values the object was created or deserialized with.
     */
    private String classroomId;
    private String classroomName;
    private String education;
    /**
     * Gender is a plain int; setGender accepts any number, since nothing here limits it to a set
     * of values.
     */
    private int gender;
    private String loginName;
    private String name;
    private String remark;
    private String schoolId;
    private String schoolName;
    private String userId;
    private String graduateSchool;
    /**
     * Id and mobile can be set through this class but have no getter in it.
     */
    private String id;
    private String mobile;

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

    public String getClassroomId() {
        return classroomId;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLoginName() {
        return loginName;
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

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUserId() {
        return userId;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
