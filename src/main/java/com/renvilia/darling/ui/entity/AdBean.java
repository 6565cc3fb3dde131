package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * An ad: image, link and the organization user behind it.
 */
public class AdBean implements Serializable {

    private String img;
    private String title;
    private String url;
    /**
     * userId is an int here, while several other beans keep user ids as String.
     */
    private int userId;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }
}
