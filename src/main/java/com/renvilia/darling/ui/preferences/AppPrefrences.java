/*
 * Wraps one private SharedPreferences file in a lazily created singleton. Each setter writes with
 * commit, which blocks until the value is stored, and each getter supplies a default when its key
 * is absent. Login state is derived only from whether a token is stored.
 */
package com.renvilia.darling.ui.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings on the "darling" preferences file: token, server time, first start.
 */
public class AppPrefrences {

    /**
     * This is the preferences file name; values stored under a different name would not be read.
     */
    private static final String APP_PREFERENCES_KEY = "darling";
    private static final String KEY_FIRST = "isFirst";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CURRTIME = "currTime";
    private static final String KEY_SERVER_IP = "serverIP";

    private static AppPrefrences appPrefrences;

    private final SharedPreferences preferences;

    private AppPrefrences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(APP_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized AppPrefrences getInstance(Context context) {
        if (appPrefrences == null) {
            appPrefrences = new AppPrefrences(context);
        }
        return appPrefrences;
    }

    /**
     * True until setIsFirst(false) is stored.
     */
    public boolean isFirst() {
        return preferences.getBoolean(KEY_FIRST, true);
    }

    public void setIsFirst(boolean isFirst) {
        preferences.edit().putBoolean(KEY_FIRST, isFirst).commit();
    }

    /**
     * Null when logged out; null removes the stored token.
     */
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        if (token == null) {
            preferences.edit().remove(KEY_TOKEN).commit();
        } else {
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
    }

    /**
     * Any stored token, even an empty string, counts as logged in, so setToken(null) is the way to
     * log out.
     */
    public boolean isLogined() {
        return getToken() != null;
    }

    /**
     * The last server time (ms); 0 until a response has carried one.
     */
    public long getCurrTime() {
        return preferences.getLong(KEY_CURRTIME, 0);
    }

    public void setCurrTime(long currTime) {
        preferences.edit().putLong(KEY_CURRTIME, currTime).commit();
    }

    public void setServerIP(String serverIP) {
        preferences.edit().putString(KEY_SERVER_IP, serverIP).commit();
    }
}
