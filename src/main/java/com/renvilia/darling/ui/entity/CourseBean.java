/*
 * One day's record with separate morning and afternoon strings; only date has a setter.
 */
package com.renvilia.darling.ui.entity;

/**
 * The course of one day.
 */
public class CourseBean {

    /**
     * aM and pM are read through getAM and getPM and cannot be set from outside.
     */
    private String aM;
    private String date;
    private String pM;

    public String getAM() {
        return aM;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPM() {
        return pM;
    }
}
