/*
 * Serializable holder for one region entry: level, two parent links, name, coordinates, sort
 * order, activation fields and two timestamps, each read and written through plain accessors with
 * no logic.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

public class CityBean implements Serializable {

    /**
     * level : 2
     * parentId : 1
     * name : 安徽
     * createDate : 1488450284000
     * id : 34
     * activation : 1
     * activationDate : 1488450284000
     * activationUser : 0
     * sort : 12
     * lat : 31.86119
     * lng : 117.283042
     * parent_id : 32
     */


    private int level;
    private String name;
    /**
     * createDate and activationDate are longs because sample values such as 1488450284000 are far
     * above the int limit of 2147483647.
     */
    private long createDate;
    private long activationDate;
    /**
     * lat and lng are doubles so that values like the sample 31.86119 and 117.283042 keep their
     * fractional digits.
     */
    private double lat;
    private int activation;
    private int id;
    /**
     * parentId and parent_id are separate fields with separate accessors. The sample shows them
     * holding different values (1 and 32), so one cannot stand in for the other.
     */
    private int parentId;
    private int activationUser;
    private int sort;
    private double lng;
    private int parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getParentId() {
        return parentId;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getActivationUser() {
        return activationUser;
    }

    public void setActivationUser(int activationUser) {
        this.activationUser = activationUser;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(long activationDate) {
        this.activationDate = activationDate;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getActivation() {
        return activation;
    }

    public void setActivation(int activation) {
        this.activation = activation;
    }



    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
