/*
 * Serializable news record. createDate and htmlContent are getter-only, while imageUrl, summary
 * and title have setters.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A school news item.
 */
public class SchoolNewsBean implements Serializable {

    private long createDate;
    private String htmlContent;
    private String imageUrl;
    private String summary;
    private String title;
    /**
     * author has a setter but no getter, so code outside the class can write it but cannot read it
     * back.
     */
    private String author;

    public long getCreateDate() {
        return createDate;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
