package per.su.gear.utils;

import android.util.Log;

public class LogUtils {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
