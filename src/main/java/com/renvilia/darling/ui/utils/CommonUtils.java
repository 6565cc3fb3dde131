package com.renvilia.darling.ui.utils;

/**
 * Small UI helpers.
 */
public class CommonUtils {

    private static final long DOUBLE_CLICK_MS = 500;
    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last accepted call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // A clock set backwards gives a negative gap, which counts as a new click. Rejected calls
        // do not move lastClickTime.
        if (now - lastClickTime >= 0 && now - lastClickTime < DOUBLE_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
