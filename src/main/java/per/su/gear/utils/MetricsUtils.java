package per.su.gear.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MetricsUtils {

	// Returns {width, height} of the screen in pixels.
	public static int[] getScreenHight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
}
