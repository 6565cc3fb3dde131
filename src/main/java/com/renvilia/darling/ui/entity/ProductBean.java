/*
 * Fully mutable Serializable record of one product: every field has both a getter and a setter,
 * and id and userId are ints, so an unset id reads as 0.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A product (work) of an organization.
 */
public class ProductBean implements Serializable {

    private String content;
    private int id;
    private String image;
    private String title;
    /**
     * A default-constructed instance has null strings and zero ids until its setters are called.
     */
    private int userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
