/*
 * Holds a class video's class name, date, id, image url and school, each set through its own
 * setter. The date is a String, so no format is checked.
 */
package com.renvilia.darling.ui.entity;

/**
 * A class video.
 */
public class VideoBean {

    private String className;
    private String date;
    private String id;
    private String imageUrl;
    private String school;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
