/*
 * Local row for a chat contact that turns itself into the EaseUI EaseUser type. name and avatar
 * can be updated in place, while id, account and userId are fixed at construction.
 */
package com.renvilia.darling.ui.entity;

import com.easemob.easeui.domain.EaseUser;

/**
 * A chat user as cached in the local table; id is the row id (null before insert).
 */
public class EaseUserBean {

    private String id;
    private String name;
    private String account;
    private String userId;
    private String avatar;

    public EaseUserBean(String id, String name, String account, String userId, String avatar) {
        this.id = id;
        this.name = name;
        this.account = account;
        this.userId = userId;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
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

    /**
     * Builds a new EaseUser keyed by account, not userId, copying name as the nick and avatar; id
     * and userId are not carried over.
     */
    public EaseUser toEaseUser() {
        EaseUser user = new EaseUser(account);
        user.setNick(name);
        user.setAvatar(avatar);
        return user;
    }
}
