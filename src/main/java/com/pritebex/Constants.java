/*
 * Gathers app-wide values: database name and version, default stream type and server port, the
 * event codes the native library reports, the error codes given to listeners, and the shared
 * device list. DEV_INFOS is a mutable static field that the connection code replaces after each
 * parse. Read it again when needed rather than keeping the reference.
 */
package com.pritebex;

import com.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量类
 */
public class Constants {
	public static final int DATABASE_VERSION = 9;
	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "androidClient";

	/**
	 * Not final, so any code can change these two defaults at run time.
	 */
	public static int SYS_STREAM_TYPE = 1;
	public static int SYS_SERVER_PORT = 9902;

	/**
	 * 回调事件类型
	 */
	public static final class CALLBACKFLAG{
		public static final int LOGIN_ING = 0;		//!< 正在登陆
		public static final int LOGIN_SUCCESS = 1;	//!< 登陆成功
		public static final int LONGIN_FAILD = 2;	//!< 登陆失败
		public static final int LOGIN_OUT = 3;		//!< 登出成功
		public static final int STREAM_OPENING = 4;	//!< 视频连接ing
		public static final int STREAM_OPEN_SUCCESS = 5; //!< 视频连接成功
		public static final int STREAM_OPEN_FAILED = 6;	//!< 视频连接失败
		public static final int RECEIVE_DEVLIST = 301;	//!< 获取设备列表
		public static final int DEVICE_ONLINE = 400;	//!< 设备上线
		public static final int DEVICE_UNLINE = 401;	//!< 设备下线
		public static final int DEVICE_ALARM = 201;		//!< 报警
		public static final int ADD_USER = 312;			//!< 增加用户
	}
	
	public static final class ERRORFLAG{
		/**
		 * Every failure code is negative; the device-list handler relies on this by treating
		 * errCode below zero as failure.
		 */
		public static final int SUCCESS = 0;		//！< 成功
		public static final int USER_EXIST = -400;	//！< 用户名已经存在
		public static final int VERIFY_CODE = -401;	//！< 输入的验证码错误
		public static final int DEV_ID_EXIST = -410; //！< 设备id已经存在
		public static final int ERR_PSW = -11; 		//！< 密码错误或用户名不存在
		public static final int ERR_USER = -12;		//！< 用户名错误
		public static final int DEV_FILE_NO_FOUND_FAILD = -10000;	//!< 文件未找到
		public static final int DEV_FILE_PARSER_FAILD = -10001;		//!< 文件解析失败
		public static final int DEV_FILE_LOAD_FAILD = -10002;		//!< 文件获取失败
		public static final int ERR_ACCOUNT_EMPTY = -10003;			//!< 账号信息为空
	}
	
	/**
	 * 视频监控的屏幕个数
	 */
	public static final int SCREEN_COUNT = 128;
	public static final int VIDEO_TIMEOUT = 10;
	
	/**
	 * 服务器通道名称
	 */
	public final static String CHANNEL_PREFIX_NAME = "channel_";
	/**
	 * Starts empty; getDeviceList treats size 0 as "not loaded yet".
	 */
	public static List<DeviceInfo> DEV_INFOS = new ArrayList<DeviceInfo>();
}
