/*
 * Holds the app IDs and keys that ShareUtil_5 registers with the share SDK's platform
 * configuration for QQ and WeiXin.
 */
package com.renvilia.darling.ui.thirdapi.um;

public class KeyUtil {

    // QQ
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    // WeiXin
    public static final String WeiXin_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WeiXin_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
}
