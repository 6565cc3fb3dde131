package com.torneDex;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers of the JXI video SDK.
 */
public class MyUtil {

    public static void commonToast(Context context, int resId) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
