package com.utils;

import android.util.Log;

/**
 * Logger of the JXI video SDK; JXI_DEBUG turns all of its output on or off.
 */
public class JXILog {

    /**
     * This is checked on every call, so changing it takes effect at once. Null messages print as
     * "null".
     */
    public static boolean JXI_DEBUG = true;

    public static void i(String tag, String msg) {
        if (JXI_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (JXI_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (JXI_DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
