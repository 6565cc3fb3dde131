/*
 * Serializable student record. studentId is getter-only, while name and avatar can be both read
 * and written.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A student.
 */
public class StudentBean implements Serializable {

    private String avatar;
    private String name;
    private String studentId;
    /**
     * birthDay and gender have setters but no getters, so outside code can set them but not read
     * them; gender defaults to 0.
     */
    private String birthDay;
    private int gender;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
