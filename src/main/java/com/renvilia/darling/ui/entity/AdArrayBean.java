/*
 * Mutable pair of an ad-id string and a page number; both have setters, so callers can fill it
 * directly.
 */
package com.renvilia.darling.ui.entity;

/**
 * The ad ids of one page.
 */
public class AdArrayBean {

    /**
     * Stored as one String, not a list; any splitting is left to callers.
     */
    private String adarrays;
    private int page;

    public String getAdarrays() {
        return adarrays;
    }

    public void setAdarrays(String adarrays) {
        this.adarrays = adarrays;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
