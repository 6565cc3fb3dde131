package com.renvilia.darling.ui.entity;

/**
 * A player (student) of an activity.
 */
public class ActivitierBean {

    /**
     * With no setters or constructor, only reflection can fill these fields.
     */
    private String avatar;
    private String studentName;

    public String getAvatar() {
        return avatar;
    }

    public String getStudentName() {
        return studentName;
    }
}
