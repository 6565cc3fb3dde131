/*
 * Turns connectivity broadcasts into one NetConnetEvent each on the default EventBus, so
 * subscribers learn of network changes without querying the system.
 */
package com.renvilia.darling.parent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvilia.darling.parent.event.NetConnetEvent;

import de.greenrobot.event.EventBus;

/**
 * @Description: 监听网络的变化
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 获得网络连接服务
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Starts as disconnected; it is posted unchanged when no network is up, and is given a
		// type first otherwise.
		NetConnetEvent netConnetEvent = new NetConnetEvent(false);
		// Mobile is null-checked because getNetworkInfo returns null for a network type the device
		// lacks.
		if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
			EventBus.getDefault().post(netConnetEvent);
		} else {
			// Mobile wins when both are up, so subscribers then see MOBILE.
			if (mobNetInfo != null && mobNetInfo.isConnected()) {
				netConnetEvent.setType(NetConnetEvent.NetType.MOBILE);
			} else if (wifiNetInfo.isConnected()) {
				netConnetEvent.setType(NetConnetEvent.NetType.WIFI);
			}
			EventBus.getDefault().post(netConnetEvent);
		}
	}
}
