/*
 * Reports which network is connected as an int: 0 for mobile, 1 for Wi-Fi, -1 for none or a null
 * context.
 */
package com.renvilia.darling.parent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectUtilis {
	public static int isNetworkConnected(Context context) {
		if (context != null) {
			// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			mConnectivityManager.getActiveNetworkInfo();

			NetworkInfo mobNetInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Mobile is checked first, so with both connected the result is 0.
			if (mobNetInfo != null && mobNetInfo.isConnected()) {
				return 0;
			} else if (wifiNetInfo.isConnected()) {
				return 1;
			}
		}
		// Also reached when context is null, without touching the system service.
		return -1;
	}
}
