/*
 * Base preferences class that adds account and search-history storage on top of GearPreferences'
 * object store. Each value is saved and read under its own fixed key. Subclasses such as
 * ClientPrefrences reuse the same storeBaseObject and getBaseObject helpers.
 */
package com.renvilia.darling.ui.preferences;

import android.content.Context;

import com.renvilia.darling.ui.entity.AccountBean;

import java.util.ArrayList;

import per.su.gear.preferences.GearPreferences;

/**
 * Preferences
 */
public class Preferences extends GearPreferences {

    private final static String PREFERENCES_ACCOUNT_USER_KEY = "com.renvilia.youjiao.PREFERENCES_ACCOUNT_USER_KEY";

    private final static String PREFERENCES_ACCOUNT_KEY = "com.renvilia.youjiao.PREFERENCES_ACCOUNT_KEY";

    private static final String PREFERENCES_SEARCH_KEY = "com.renvilia.youjiao.PREFERENCES_SEARCH_KEY";




    public static void storeAccountBean(Context context, AccountBean accountBean) {
        storeBaseObject(context,accountBean,PREFERENCES_ACCOUNT_KEY);
    }
    public static AccountBean getAccountBean(Context context) {
        // The cast assumes the value under this key was written by storeAccountBean.
        return (AccountBean) getBaseObject(context, PREFERENCES_ACCOUNT_KEY);
    }

    //存储搜索记录
    public static void storeSearchKey(Context context,ArrayList<String> listKey) {
        // The whole history is saved as one object, so adding a term means reading the list,
        // changing it and storing it back.
        storeBaseObject(context,listKey,PREFERENCES_SEARCH_KEY);
    }
    public static ArrayList<String> getSearchKey(Context context) {
        // Unchecked cast; the element type is not verified when the list is read.
        return (ArrayList<String>) getBaseObject(context,PREFERENCES_SEARCH_KEY);
    }
}
