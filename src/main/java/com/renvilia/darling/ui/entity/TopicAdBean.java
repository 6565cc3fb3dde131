/*
 * Ad record with getters only and no setters or constructor, so its fields keep Java defaults
 * (null strings, zero id) unless filled from outside these methods.
 */
package com.renvilia.darling.ui.entity;

/**
 * The ad shown with a topic.
 */
public class TopicAdBean {

    private String description;
    private int id;
    private String images;
    private String title;
    private String url;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
