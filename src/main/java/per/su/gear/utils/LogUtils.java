/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null".
 */
package per.su.gear.utils;

import android.util.Log;

public class LogUtils {

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
