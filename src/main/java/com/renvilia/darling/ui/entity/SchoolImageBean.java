package com.renvilia.darling.ui.entity;

/**
 * An image of the school.
 */
public class SchoolImageBean {

    /**
     * A single String, like HonorBean.images.
     */
    private String images;

    public String getImages() {
        return images;
    }
}
