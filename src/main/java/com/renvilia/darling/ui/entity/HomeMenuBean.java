package com.renvilia.darling.ui.entity;

import android.app.Activity;

/**
 * A cell of the home menu: title, icon and the screen it opens.
 */
public class HomeMenuBean {

    private String title;
    /**
     * iconRes is a resource id. cls is bounded to Activity so it can go straight into an Intent.
     */
    private int iconRes;
    private Class<? extends Activity> cls;

    public HomeMenuBean(String title, int iconRes, Class<? extends Activity> cls) {
        this.title = title;
        this.iconRes = iconRes;
        this.cls = cls;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<? extends Activity> getCls() {
        return cls;
    }
}
