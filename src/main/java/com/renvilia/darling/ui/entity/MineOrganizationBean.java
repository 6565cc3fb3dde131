/*
 * Serializable holder pairing an organization id and name with a userId. The sample has id 279 and
 * userId 283, so the two ids are distinct values.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * 修改个人资料中，学校和班级信息列表
 */

public class MineOrganizationBean implements Serializable {


    /**
     * id : 279
     * userId : 283
     */

    private int id;
    private String organizationName;
    private int userId;

    public void setId(int id) {
        this.id = id;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public int getUserId() {
        return userId;
    }
}
