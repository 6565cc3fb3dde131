package per.su.gear.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class MetricsUtils {

	// Returns {width, height} of the screen in pixels.
	public static int[] getScreenHight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// The whole display, including the status bar.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[]{dm.widthPixels, dm.heightPixels};
	}

	// Returns {width, height} of the window area left to the app, without the status bar.
	public static int[] getAppScreenHight(Activity activity) {
		android.graphics.Rect rect = new android.graphics.Rect();
		// The frame shrinks while the soft keyboard is up, so the height drops too.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return new int[]{rect.width(), rect.height()};
	}
}
