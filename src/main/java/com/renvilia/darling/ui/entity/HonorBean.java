/*
 * Serializable, getter-only record of an honor id and its images string.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A personal honor (one image).
 */
public class HonorBean implements Serializable {

    private String id;
    private String images;

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }
}
