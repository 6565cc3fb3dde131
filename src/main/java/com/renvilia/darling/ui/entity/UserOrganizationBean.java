/*
 * Serializable map entry for an organization: position as lat/lng doubles, a distance, name, type
 * name, thumbnail, text, read count and owning user id. It is read-only, with getters only.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * An organization on the map.
 */
public class UserOrganizationBean implements Serializable {

    private String content;
    /**
     * A double stored as supplied; this class fixes no unit for it.
     */
    private double distance;
    private int id;
    private double lat;
    private double lng;
    private String organization;
    private int readCount;
    private String thumbnail;
    private String typeName;
    private int userId;

    public String getContent() {
        return content;
    }

    public double getDistance() {
        return distance;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getOrganization() {
        return organization;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getUserId() {
        return userId;
    }
}
