/*
 * Serializable record of one song or story. Every field except id has a setter, so callers can
 * build or edit an item while its id stays as loaded.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A song or story of the paradise.
 */
public class ParadiseBean implements Serializable {

    private String description;
    private String id;
    private String image;
    private String name;
    /**
     * path is a plain String with no check on its form.
     */
    private String path;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
