package com.renvilia.darling.ui.entity;

import java.io.Serializable;

/**
 * Last login account, kept in preferences.
 */
public class AccountBean implements Serializable {

    /**
     * With no setter or constructor, only reflection can fill this field.
     */
    private String account;

    public String getAccount() {
        return account;
    }
}
