/*
 * Serializable record of the signed-in account: login name, display name, avatar, user id, a
 * level, and account/password pairs for IM and monitor services.
 */
package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * The logged-in account.
 */
public class UserBean implements Serializable {

    /**
     * The IM and monitor credentials have getters but no setters, so they keep the values the
     * object was built or deserialized with, and they are not transient.
     */
    private String iMAccount;
    private String iMPassword;
    private int level;
    private String loginName;
    private String monitorAccount;
    private String monitorPassword;
    private String name;
    private String userId;
    private String avatar;

    public String getIMAccount() {
        return iMAccount;
    }

    public String getIMPassword() {
        return iMPassword;
    }

    public int getLevel() {
        return level;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMonitorAccount() {
        return monitorAccount;
    }

    public String getMonitorPassword() {
        return monitorPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
