// Stand-in for the UMeng share settings; not the real SDK.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
