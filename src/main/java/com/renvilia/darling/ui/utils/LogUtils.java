package com.renvilia.darling.ui.utils;

import android.util.Log;

/**
 * Log wrapper; nothing is logged when LOG_DEBUG is false (set from the build config at start).
 */
public class LogUtils {

    public static boolean LOG_DEBUG = true;

    private static final String TAG = "Darling";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        // String.valueOf prints a null message as "null", because Log itself throws on a null
        // message.
        if (LOG_DEBUG) Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (LOG_DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LOG_DEBUG) Log.e(tag, String.valueOf(msg));
    }
}
