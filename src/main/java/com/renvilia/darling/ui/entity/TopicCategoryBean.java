/*
 * Serializable topic category of an int id, an image string and a name; only the name has a
 * setter, so id and image stay as built.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A topic category.
 */
public class TopicCategoryBean implements Serializable {

    private int id;
    private String image;
    private String name;

    public int getId() {
        return id;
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
}
