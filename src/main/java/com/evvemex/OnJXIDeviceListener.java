/*
 * Callbacks for device lists: the loaded list, a failure code and message, or changed statuses.
 */
package com.evvemex;

import com.model.DeviceInfo;

import java.util.List;

public interface OnJXIDeviceListener {
	//获取设备数据成功
	public void onLoadDevices(List<DeviceInfo> deviceinfos);
	//获取设备列表失败
	public void onLoadDevicesFaild(int errorCode, String errMsg);
	//设备列表状态改变
	public void onDevicesChangeStatus(List<DeviceInfo> channelinfos);
	
}
