/*
 * Collects device facts: identifiers and build info, screen size, storage totals, the largest
 * camera picture size, and IP addresses. Each getter queries the platform afresh. getTotalMemory
 * is the one that leaves state behind: the free-space percent that getPercent returns. getPercent
 * is therefore meaningful only after getTotalMemory has run. getWeithAndHeight needs the
 * constructor's context to be an Activity.
 */
package com.renvilia.darling.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class PhoneUtils {

	private Context mContext;
	private int percent;

	public PhoneUtils(Context context) {
		mContext = context;
	}

	/**
	 * Returns IMEI, IMSI, model and release version at indexes 0 to 3; the result of the
	 * line-number call is discarded.
	 */
	public String[] getPhoneInfo() {
		String[] info = new String[] { "", "", "", "" };

		TelephonyManager mTm = (TelephonyManager) mContext
				.getSystemService(mContext.TELEPHONY_SERVICE);
		String imei = mTm.getDeviceId();// 手机IMEI号
		String imsi = mTm.getSubscriberId();// 手机IMSI号
		String mtype = android.os.Build.MODEL; // 手机型号
		mTm.getLine1Number();// 手机号码，有的可得，有的不可得
		String vs = android.os.Build.VERSION.RELEASE;//手机安卓版本

		info[0] = imei;
		info[1] = imsi;
		info[2] = mtype;
		info[3] = vs;

		return info;
	}

	/**
	 * Formats the size as width*height in pixels, for example "1080*1920".
	 */
	public String getWeithAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		String scrren = screenWidth + "*" + screenHeight;
		return scrren;
	}

	/**
	 * Adds external storage (only when it is mounted) to the system partition, converting bytes to
	 * GB by dividing by 1024 three times. For example, 262144 blocks of 4096 bytes is 1073741824
	 * bytes, which gives 1.00 GB. Both results are formatted to two decimals with "GB" appended.
	 */
	@TargetApi(18)
	public String[] getTotalMemory() {
		String[] str = new String[] { "", "" };
		double totalCount = 0;
		double availableCount = 0;
		double scale = 1024.0;
		StatFs sf;

		// 存储卡
		File sdcardDir;
		long sdcSize = 0;
		long sdcCount = 0;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			sdcardDir = Environment.getExternalStorageDirectory();
			sf = new StatFs(sdcardDir.getPath());
			sdcSize = sf.getBlockSizeLong();
			sdcCount = sf.getBlockCountLong();
			long sdcAvail = sf.getAvailableBlocksLong();
			totalCount += sdcSize * sdcCount / (scale * scale * scale);
			availableCount += sdcAvail * sdcSize / (scale * scale * scale);
		}

		// 系统分区
		File root = Environment.getRootDirectory();
		long romSize = 0;
		long romCount = 0;
		sf = new StatFs(root.getPath());
		romSize = sf.getBlockSizeLong();
		romCount = sf.getBlockCountLong();
		long romAvail = sf.getAvailableBlocksLong();
		totalCount += romSize * romCount / (scale * scale * scale);
		availableCount += romAvail * romSize / (scale * scale * scale);
		// The free share of the combined total, truncated to an integer: 3.5 GB free of 10 GB
		// gives 35.
		percent = (int) (availableCount / totalCount * 100);
		String format = "%1$.2f";

		str[0] = String.format(format, totalCount) + "GB";
		str[1] = String.format(format, availableCount) + "GB";
		return str;
	}

	/**
	 * Opens the default camera, takes the largest width*height among the supported picture sizes,
	 * and returns it in units of ten thousand pixels. If anything throws, math stays 0 and the
	 * result is "0万像素".
	 */
	public String getCamera1() {
		int math = 0;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
			// Starting from the first size means the loop only has to find larger ones.
			math = sizes.get(0).width * sizes.get(0).height;
			for (Camera.Size size : sizes) {
				int mths = size.width * size.height;
				if (mths > math) {
					math = mths;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 释放相机，避免占用
			if (mCamera != null) {
				mCamera.release();
			}
		}
		return math(math);

	}

	/**
	 * Integer division drops the remainder: 4000*3000 = 12000000 gives 1200.
	 */
	private String math(int px) {
		int tenThousands = px / 10000;
		return tenThousands + "万像素";
	}

	public int getPercent() {
		return percent;
	}

	/**
	 * WifiInfo stores the first octet in the lowest byte, so reading the bytes from low to high
	 * gives dotted order; for example, 0x0100A8C0 gives 192.168.0.1.
	 */
	public String getLocalIpAddress() { // wifi获取ip地址

		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(mContext.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return String
				.format("%d.%d.%d.%d", (ipAddress & 0xff),
						(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
						(ipAddress >> 24 & 0xff));
	}

	/**
	 * Returns null when no such address exists or when enumerating the interfaces throws.
	 */
	public String getIpAddress() { // 遍历所有网络接口，返回第一个非回环的IPv4地址
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
