/*
 * Drives the native client library through login, device-list download and device status events.
 * initJni loads the libraries and must succeed before any other native call. getDeviceList or
 * refreshDeviceList then either log in on a new thread or, once logged in, ask the library to
 * write the device list to a file. The library answers through callbackLonginEvent, which turns
 * each JSON event into a message for a main-looper Handler. That Handler updates the flags, parses
 * the list file into Constants.DEV_INFOS and passes each outcome to the registered login and
 * device listeners.
 */
package com.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.JNMLib.JNMLib_JNI;
import com.pritebex.Constants;
import com.dev.jxi.R;
import com.evvemex.OnJXIDeviceListener;
import com.evvemex.OnJXILoginListener;
import com.torneDex.PullParseXML;
import com.model.DeviceInfo;
import com.model.JXIAccount;
import com.utils.JXILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 视频连接类
 */
public class VideoConnectLoad {
    private static String TAG = "VideoConnectLoad";
    /**
     * 设备文件
     */
    private String deviceListPath;
    /**
     * Set true by the first login-success event and false by loginout. loginOrLoadDevices uses it
     * to choose between logging in and requesting the list directly.
     */
    public boolean loginsuccess_flag = false;
    private boolean IS_NOTIFY_DEVSTATUS = false; // 是否通知设备状态
    private ArrayList<OnJXILoginListener> onJXILoginListeners = new ArrayList<OnJXILoginListener>();
    private ArrayList<OnJXIDeviceListener> onJXIDeviceListeners = new ArrayList<OnJXIDeviceListener>();
    private JSONObject jo;
    private Context context;
    private Message msg;
    private JXIAccount jxiAccount;
    private boolean JNIstatus;
	/**
	 * True from the moment a login or list request is sent until the Handler sees success, logout,
	 * a list event or a failure. getDeviceList checks it so that a second login is not started
	 * while one is pending.
	 */
	private boolean isLoading;

    /**
     * 构造函数
     * 
     * @param context
     *            程序上下文环境
     */
    public VideoConnectLoad(Context context) {
        this.context = context;
    }
    
    /**
     * The four libraries load in this order. NML_Init then receives SCREEN_COUNT (128) and 3. If
     * any load throws UnsatisfiedLinkError, the remaining steps are skipped and the status is
     * false.
     */
    public boolean initJni(){
        try {
            System.loadLibrary("t2u");
            System.loadLibrary("JSocket_jni");
            System.loadLibrary("JNetSDK_jni");
            System.loadLibrary("JNMLib_jni");
            JNMLib_JNI.NML_Init(Constants.SCREEN_COUNT, 3);
            JNIstatus = true;
        } catch (UnsatisfiedLinkError e) {
            JXILog.e(TAG, "load库文件异常");
            JNIstatus = false;
        }
     return JNIstatus;   
    }

    public void userTextPswLogin(final String ipAdress, final int server_port,
            final String u, final String p, boolean is_switchUser) {
        	JXILog.e(TAG, "login for jxi");
        	isLoading = true;
            // Returns before the result is known. The outcome arrives later through
            // callbackLonginEvent, which is named here by string, so renaming that method breaks
            // the callback.
            JNMLib_JNI.NML_N_Login(ipAdress, server_port, u, p, 0, 10, this, "callbackLonginEvent", 0);
    }
    
    public void localDeviceLogin(){
    	JNMLib_JNI.NML_N_LoginLocal(this, "callbackLonginEvent", 0);
    }
    
    // 登陆事件回调, 转发到主线程处理
    public int callbackLonginEvent(long iUserParam, String strEvent) throws JSONException {
		JXILog.i(TAG, "callbackLonginEvent.strEvent ="+strEvent);
		// The event must be JSON with integer eventType and dataType. Bad JSON or a missing key
		// throws JSONException to the caller before any message is sent. For example, eventType
		// 301 with dataType 1 becomes what 301 and arg1 1, which the Handler reads as a successful
		// list download. The raw string travels in obj for the alarm case.
		jo = new JSONObject(strEvent);
		int eventType = jo.getInt("eventType");
		int dataType = jo.getInt("dataType");
		msg = myHandler.obtainMessage();
		msg.obj = strEvent;
		msg.arg1 = dataType;
		msg.what = eventType;
		msg.sendToTarget();
        return 0;
    }

    /**
     * 加载网络数据
     */
    private void loadDeviceListByJni(){
    	// The library writes the list to this path, and the RECEIVE_DEVLIST branch later reads the
    	// same field back.
    	deviceListPath = VideoManager.getInstance(context).getDevicListPath();
    	isLoading = true;
        JNMLib_JNI.NML_N_GetDevList(deviceListPath);
    }

    /**
     * 根据设备ID更新在线状态并返回设备名称
     * 
     * @param devID
     * @param alarmType
     */
    public String getDevNameByID(String devID, int alarmType) {
        // Scans every entry without stopping at the first match. If an id repeats, each copy gets
        // its status updated and the last copy's name is returned; with no match the result is
        // null. An online event sets the flag to 1 and an offline event sets it to 0; other alarm
        // types only look up the name.
        String devName = null;
        for (DeviceInfo devInfo : Constants.DEV_INFOS) {
            if (devID.equals(devInfo.getId())) {
                if (Constants.CALLBACKFLAG.DEVICE_ONLINE == alarmType // 设备上线
                        && 1 != devInfo.getIsLogin())
                {
                    JXILog.i(TAG, "设备上线！！！！！！");
                    devInfo.setIsLogin(1);
                }
                if (Constants.CALLBACKFLAG.DEVICE_UNLINE == alarmType // 设备下线
                        && 0 != devInfo.getIsLogin())
                {
                    JXILog.i(TAG, "设备下线！！！！！！");
                    devInfo.setIsLogin(0);
                }
                devName = devInfo.getDeviceName();
            }
        }
        return devName;
    }

    /**
     * 获取设备信息
     */
    public void getDeviceList(JXIAccount jxiAccount) {
    	this.jxiAccount = jxiAccount;
        // An empty shared list means nothing has been loaded yet. A non-empty list is reported
        // straight from memory without contacting the server. While a request is pending this call
        // does nothing, and the listeners hear the result when it arrives.
        if (Constants.DEV_INFOS.size() == 0) {
        	if(!isLoading){
        		loginOrLoadDevices();
        	}
        } else {
            onLoadDevices(Constants.DEV_INFOS);
        }
    }

    /**
     * 刷新设备列表
     */
    public void refreshDeviceList () {
        // Unlike getDeviceList, this ignores both the cached list and any pending request.
        loginOrLoadDevices();
    }
    
    private void loginOrLoadDevices() {

        if (loginsuccess_flag == false) {
        	// A missing account is reported to the login listeners, not the device listeners.
        	if(jxiAccount == null ||jxiAccount.getAccount() == null){
        		onLoginFaild(Constants.ERRORFLAG.ERR_ACCOUNT_EMPTY, context.getString(R.string.err_account_empty));
        		return;
        	}
        	
        	final String serverIp = jxiAccount.getAddressIP();
        	final int port = jxiAccount.getPort();
        	final String account = jxiAccount.getAccount();
        	final String password = jxiAccount.getPassword();
        	
        	// The native login call runs on its own thread so that it does not block the caller.
        	Thread user_login_thread = new Thread(new Runnable() {
      	      @Override
      	      public void run() {
      	    	  userTextPswLogin(serverIp, port, account, password , false);	
      	      }
      	    });
        	user_login_thread.start();       	
        } else {
            loadDeviceListByJni();
        }
    }
    
    public void loginout(){
    	Log.e(TAG, "JXI loginout");
    	// The flag is cleared first, so the next load starts with a fresh login.
    	loginsuccess_flag = false;
    	JNMLib_JNI.NML_N_Logout();
    	JNMLib_JNI.NML_UnInit();
    }
    

    /**
     * Handler处理回调信息
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message myMsg) {
            // Each case matches an eventType value from Constants.CALLBACKFLAG, and arg1 holds the
            // dataType.
            switch (myMsg.what) {
                case Constants.CALLBACKFLAG.LOGIN_ING:// 正在登陆事件
                    onLogining();
                    break;
                case Constants.CALLBACKFLAG.LOGIN_SUCCESS:// 登陆成功事件
                	isLoading = false;
                    JXILog.e(TAG, " 登陆成功!!"+ loginsuccess_flag);
                    if (false == loginsuccess_flag){
                    	Log.e(TAG, " 第一次登陆成功!!");
                    	loginsuccess_flag = true;
                    }
                    // The list is requested after every login success, including repeats. Login
                    // listeners are told only after that request has been issued.
                    loadDeviceListByJni();
                    onLoginSucess();
                    break;
                case Constants.CALLBACKFLAG.LOGIN_OUT: // 登出成功事件
                	isLoading = false;
                    JXILog.e(TAG, " 登出!!");
                    onLoginOut();
                    break;
                case Constants.CALLBACKFLAG.RECEIVE_DEVLIST: // 获取设备事件
                    // arg1 of 1 means the file is ready; any other value reports a load failure and
                    // skips parsing but still starts alarm and connection monitoring.
                    isLoading = false;
                    if (1 == myMsg.arg1){// 1:返回成功
                    	int errCode = 0;
                    	String errMsg = "";
                        // The file is opened before the old list is cleared, so a missing file
                        // leaves the previous devices in place. A parse or read error leaves the
                        // same list object in place but empty. On success, Constants.DEV_INFOS
                        // points to a new list, so anyone holding the old reference, such as an
                        // adapter, sees it empty.
                        File myFile = new File(deviceListPath);
                        InputStream in = null;
                        try {
                            in = new FileInputStream(myFile);
                            Constants.DEV_INFOS.clear();
                            Constants.DEV_INFOS = PullParseXML
                                    .getServerDevices(in);
                        } catch (FileNotFoundException e) {
                        	Log.e(TAG, "xml文件不存在!");
                        	errCode = Constants.ERRORFLAG.DEV_FILE_NO_FOUND_FAILD;
                        	errMsg = "xml文件不存在!";
                        } catch (XmlPullParserException e) {
                        	Log.e(TAG, "xml文件解析异常!");
                        	errCode = Constants.ERRORFLAG.DEV_FILE_PARSER_FAILD;
                        	errMsg = "xml文件解析异常!";
                        } catch (IOException e) {
                            Log.e(TAG, "xml文件读取异常!");
                            errMsg = "xml文件读取异常!";
                            errCode = Constants.ERRORFLAG.DEV_FILE_LOAD_FAILD;
                        }
                        // Every error code set above is negative, while success leaves errCode at
                        // 0.
                        if(errCode < 0){
                        	onLoadDeviceFaild(errCode, errMsg);
                        }else{
                        	onLoadDevices(Constants.DEV_INFOS);
                        }
                    } else {
                        onLoadDeviceFaild(Constants.ERRORFLAG.DEV_FILE_LOAD_FAILD, "设备列表获取失败!");
                    }
                    JNMLib_JNI.NML_N_GetAlarmStart("");
                    JNMLib_JNI.NML_N_DevConnStart("");
                    break;
                case Constants.CALLBACKFLAG.LONGIN_FAILD :
                	 JXILog.e(TAG, " 登陆失败!!");
                	 isLoading = false;
                	 String errorMsg;
                	 // arg1 carries the library's error code, and it selects the message: -11 and
                	 // -12 get their own strings, and anything else gets the generic login-failed
                	 // text. In every case the code passed to the listeners is ERR_PSW.
                	 switch (myMsg.arg1) {
                	case Constants.ERRORFLAG.ERR_PSW:
                		errorMsg = context.getString(R.string.err_psw);
                		break;
                	case Constants.ERRORFLAG.ERR_USER:
                		errorMsg = context.getString(R.string.err_user);
                		break;
                	default:
                		errorMsg = context.getString(R.string.loginFailed);
                		break;
                	}
                	onLoginFaild(Constants.ERRORFLAG.ERR_PSW, errorMsg);
                	break;
                case Constants.CALLBACKFLAG.DEVICE_ALARM:
                    JXILog.e(TAG, " 报警事件, 更新视频状态");
                    try {
                        // The payload is the raw event string and must contain devID and
                        // alarmType. On bad JSON the stack trace is printed and no listener is
                        // told.
                        JSONObject jo = new JSONObject(myMsg.obj + "");
                        String devID = jo.getString("devID"); // 连接或报警的设备ID
                        int alarmType = jo.getInt("alarmType");
                        getDevNameByID(devID, alarmType);
                        // Listeners receive the whole shared list after the change, not only the
                        // device that changed.
                        onDevicesChangeStatus(Constants.DEV_INFOS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(myMsg);
        }
    };

    /**
     * These dispatchers run on the calling thread. Calls from the Handler run on the main thread,
     * but getDeviceList calls onLoadDevices on whatever thread called it.
     */
    void onLoadDevices(List<DeviceInfo> devInfo) {
		for(OnJXIDeviceListener jxiListener: onJXIDeviceListeners){
			jxiListener.onLoadDevices(devInfo);
		}
	}
	
	void onDevicesChangeStatus(List<DeviceInfo> devInfo){
        for(OnJXIDeviceListener jxiListener: onJXIDeviceListeners){
            jxiListener.onDevicesChangeStatus(devInfo);
        }	    
	}
	
	void onLoadDeviceFaild(int errorCode, String errorMsg){
        for(OnJXIDeviceListener jxiListener: onJXIDeviceListeners){
            jxiListener.onLoadDevicesFaild(errorCode, errorMsg);
        }		
	}
	
	void onLoginSucess(){
		 for(OnJXILoginListener jxiLoginListener:onJXILoginListeners){
			 jxiLoginListener.onLoginSucess();
		 }
	}
	
	void onLoginOut(){
		 for(OnJXILoginListener jxiLoginListener:onJXILoginListeners){
			 jxiLoginListener.onLoginOut();
		 }
	}
	
	void onLogining(){
		 for(OnJXILoginListener jxiLoginListener:onJXILoginListeners){
			 jxiLoginListener.onLogining();
		 }
	}

	void onLoginFaild(int errorCode, String errorMsg){
		 for(OnJXILoginListener jxiLoginListener:onJXILoginListeners){
			 jxiLoginListener.onLoginFaild(errorCode, errorMsg);
		 }
	}
	
	/**
	 * Listeners are kept in plain lists, so a listener added twice is called twice, and one remove
	 * call drops only one copy.
	 */
	public void regsitJXILoginListerner(OnJXILoginListener listener){
		onJXILoginListeners.add(listener);
	}
	
	public void unRegsitJXILoginListerner(OnJXILoginListener listener){
		onJXILoginListeners.remove(listener);
	}
	
	public void registJXIDeviceListener(OnJXIDeviceListener listener){
		onJXIDeviceListeners.add(listener);
	}
	
	public void unRegistJXIDeviceListener(OnJXIDeviceListener listener){
		onJXIDeviceListeners.remove(listener);
	}

	public void setJxiAccount(JXIAccount jxiAccount) {
		this.jxiAccount = jxiAccount;
	}

	public boolean isJNIstatus() {
		return JNIstatus;
	}

}
