// Stand-in for the Baidu Map SDK initializer: there is no native engine to start here; not the real SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
