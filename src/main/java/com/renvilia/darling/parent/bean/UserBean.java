/*
 * Holds a user's profile and account state, for the signed-in user as well as for another user.
 * Most fields are read-only; only hasAttention and userName can be changed afterwards.
 */
package com.renvilia.darling.parent.bean;

import java.io.Serializable;

/**
 * The signed-in user or another user's profile.
 */
public class UserBean implements Serializable {

    /**
     * This and the other two ...Remind fields are ints whose values the code here does not define.
     */
    private int attentionRemind;
    private String avatar;
    private String background;
    private String city;
    private String district;
    private String download;
    /**
     * An int code, not text; the code here gives it no meaning.
     */
    private int gender;
    private int hasAttention;
    private String introduce;
    private int inviteRemind;
    /**
     * The user's coin total, 0 when not filled.
     */
    private int miCoinCount;
    private int notifyRemind;
    private String phone;
    private String province;
    private int status;
    private String userId;
    private String userName;

    public int getAttentionRemind() {
        return attentionRemind;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDownload() {
        return download;
    }

    public int getGender() {
        return gender;
    }

    public int getHasAttention() {
        return hasAttention;
    }

    /**
     * Lets a screen change the follow state on the profile it holds without filling the bean
     * again.
     */
    public void setHasAttention(int hasAttention) {
        this.hasAttention = hasAttention;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getInviteRemind() {
        return inviteRemind;
    }

    public int getMiCoinCount() {
        return miCoinCount;
    }

    public int getNotifyRemind() {
        return notifyRemind;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
