/*
 * Read-only record of one coin entry: who, when, how many coins and a remark. It has no setters,
 * so its fields keep what they were filled with or their defaults.
 */
package com.renvilia.darling.parent.bean;

import java.io.Serializable;

/**
 * One entry of the 晒米 (coin) account.
 */
public class RichBean implements Serializable {

    private String avatar;
    private long createDate;
    private int miCoin;
    private String remark;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getMiCoin() {
        return miCoin;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }
}
