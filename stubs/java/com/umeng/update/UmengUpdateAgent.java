// Stand-in for the UMeng update agent: there is no update server here, so every check answers UpdateStatus.No; not the real SDK.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static boolean autoPopup = true;
    private static UmengUpdateListener listener;

    public static void setDefault() {
        autoPopup = true;
        listener = null;
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Unlike the real agent, no server is asked and no popup shows, whatever setUpdateAutoPopup
     * chose.
     */
    public static void update(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(UpdateStatus.No, null);
        }
    }
}
