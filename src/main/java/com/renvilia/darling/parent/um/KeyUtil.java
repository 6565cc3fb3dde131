/*
 * Holds the WeChat and QQ app credentials that ShareUtil_5 registers with Umeng's PlatformConfig.
 */
package com.renvilia.darling.parent.um;

public class KeyUtil {
	public static final String WeiXin_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WeiXin_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
