/*
 * Wraps one VideoConnectLoad behind a lazily created singleton. initialize must run first, because
 * loadDevices, refreshDevices, unInitialize and isSDKstatus all use the connection object it
 * creates. The account set through setJxiAccount is only stored here and is not passed on by these
 * methods.
 */
package com.api;

import android.content.Context;

import com.control.VideoConnectLoad;
import com.evvemex.OnJXIDeviceListener;
import com.model.JXIAccount;
import com.utils.JXILog;

/**
 * 将SDK提供的接口封装
 */
public class JXISDK {
	private static JXISDK jxisdk;
	private static String TAG = "JXISDK";  
	private JXIAccount jxiAccount;
	private VideoConnectLoad videoConnectLoad;	
	private OnJXIDeviceListener onJXIDeviceListener;
	private JXISDK(){
		
	}
	
	/**
	 * Synchronized so that two first callers cannot both create an instance.
	 */
	public static synchronized JXISDK getInstance(){
		if(null == jxisdk){
			jxisdk = new JXISDK();
		}
		return jxisdk;
	}
	
	/**
	 * 初始化SDK
	 */
	public boolean initialize(Context context){
		JXILog.v(TAG, "initialize");
		// Replaced with the application context so that the long-lived connection object does not
		// keep an Activity.
		context = context.getApplicationContext();
		videoConnectLoad = new VideoConnectLoad(context);
		return videoConnectLoad.initJni();
	}
	
	/**
	 * 获取设备列表
	 */
	public void loadDevices(final JXIAccount jxiAccount){
		if(videoConnectLoad.isJNIstatus()){
			videoConnectLoad.getDeviceList(jxiAccount);
		}else{
			new Exception("JXI_JNI no init");
		}
	}
	
	/**
	 * 刷新设备列表
	 */
	public void refreshDevices(){
		if(videoConnectLoad.isJNIstatus()){
			videoConnectLoad.refreshDeviceList();
		}else{
			new Exception("JXI_JNI no init");
		}
	}
	
	/**
	 * 释放资源
	 */
	public void unInitialize(){
		// Logout and native teardown run only if the libraries loaded.
		if(videoConnectLoad.isJNIstatus()){
			videoConnectLoad.loginout();
		}
	}
	
	public JXIAccount getJxiAccount() {
		return jxiAccount;
	}

	public void setJxiAccount(JXIAccount jxiAccount) {
		this.jxiAccount = jxiAccount;
	}

	/**
	 * 获取SDK载入状态
	 */
	public boolean isSDKstatus(){
		return videoConnectLoad.isJNIstatus();
	}
	
	public VideoConnectLoad getVideoConnectLoad() {
		return videoConnectLoad;
	}
	
}
