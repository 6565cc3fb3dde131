/*
 * Callbacks for logging in, success, failure with code and message, and going offline.
 */
package com.evvemex;

public interface OnJXILoginListener {
	//登录中
	public void onLogining();
	//登录成功
	public void onLoginSucess();
	//登录失败
	public void onLoginFaild(int errorCode, String errMsg);
	//离线
	public void onLoginOut();
	
}
