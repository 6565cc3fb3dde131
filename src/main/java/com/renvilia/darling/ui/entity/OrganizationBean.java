/*
 * Serializable, getter-only record of one school or organization entry.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * A school or organization.
 */
public class OrganizationBean implements Serializable {

    private String address;
    private String applyType;
    /**
     * distance is the only double and defaults to 0.0 when absent.
     */
    private double distance;
    private String id;
    private String img;
    /**
     * recommend is an int, while applyType and status are Strings, so status must be compared as
     * text, not as a number.
     */
    private int recommend;
    private String recommendWord;
    private String schoolName;
    private String status;

    public String getAddress() {
        return address;
    }

    public String getApplyType() {
        return applyType;
    }

    public double getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRecommendWord() {
        return recommendWord;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStatus() {
        return status;
    }
}
