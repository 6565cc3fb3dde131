/*
 * Serializable notice record. Unlike the news record, createDate also has a setter, so callers can
 * build a whole notice except htmlContent.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A school notice.
 */
public class SchoolNoticeBean implements Serializable {

    private long createDate;
    /**
     * htmlContent has only a getter, so a notice built by a caller keeps it null.
     */
    private String htmlContent;
    private String imageUrl;
    private String summary;
    private String title;
    /**
     * author and content are write-only from outside: each has a setter and no getter.
     */
    private String author;
    private String content;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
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

    public void setContent(String content) {
        this.content = content;
    }
}
