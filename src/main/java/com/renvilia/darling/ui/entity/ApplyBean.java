/*
 * Record of an application's fields, all private with getters only and no constructor, so a new
 * instance has null strings and zero numbers until reflection or deserialization fills them.
 */
package com.renvilia.darling.ui.entity;

/**
 * An organization application as filed.
 */
public class ApplyBean {

    private String address;
    private String city;
    private String content;
    private String district;
    private String image;
    /**
     * lat and lng are doubles that default to 0.0, so a missing location reads as 0,0 rather than
     * failing.
     */
    private double lat;
    private double lng;
    private String organization;
    private String province;
    /**
     * subTypeId and type are plain ints with no range check here.
     */
    private int subTypeId;
    private String telephone;
    private String thumbnail;
    private int type;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getContent() {
        return content;
    }

    public String getDistrict() {
        return district;
    }

    public String getImage() {
        return image;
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

    public String getProvince() {
        return province;
    }

    public int getSubTypeId() {
        return subTypeId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }
}
