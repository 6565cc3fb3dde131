/*
 * Serializable holder for a friend's profile: name, two int ids, job, IM account, avatar, a
 * PINGYIN string and an introduction, each with a plain getter and setter.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * 成长圈好友
 */

public class FriendBean implements Serializable {

    private String name;
    /**
     * id and userId are set independently, and neither is derived from the other.
     */
    private int id;
    private int userId;
    private String job;
    private String IMAccount;
    private String avatar;
    /**
     * Stored as given; nothing in this class computes it from name.
     */
    private String PINGYIN;
    private String introduction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setIMAccount(String IMAccount) {
        this.IMAccount = IMAccount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPINGYIN(String PINGYIN) {
        this.PINGYIN = PINGYIN;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public int getUserId() {
        return userId;
    }

    public String getJob() {
        return job;
    }

    public String getIMAccount() {
        return IMAccount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPINGYIN() {
        return PINGYIN;
    }

    public String getIntroduction() {
        return introduction;
    }
}
