/*
 * Application subclass that logs its creation and holds one registration flag, which
 * unInitGlobalData resets to false.
 */
package com.pritebex;

import android.app.Application;
import android.util.Log;

public class GlobalDataApplication extends Application {

	private static String TAG = "GlobalDataApplication";

	/**
	 * Only getIntance assigns this field, creating an instance on its first call.
	 */
	private static GlobalDataApplication instance;
	
	//登录
	private boolean is_register = false;
	
	
	public static GlobalDataApplication getIntance() {
		if(instance == null) {
			instance = new GlobalDataApplication();
		}
		return instance;
	}
	
	@Override
	public void onCreate() {
		Log.e(TAG,"+++GlobalDataApplication+++onCreate+++++++++++++++++++++++++++++++++++");	
		super.onCreate();	
	}
	
	//登录
	public boolean isIs_register() {
		return is_register;
	}

	public void setIs_register(boolean is_register) {
		this.is_register = is_register;
	}
	
	public void unInitGlobalData() {
		
	    is_register = false;
	}
	
}
