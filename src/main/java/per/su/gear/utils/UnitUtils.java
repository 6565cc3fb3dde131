package per.su.gear.utils;

import android.content.Context;

public class UnitUtils {

	// Converts dp to pixels, despite the name.
	public static int px2dip(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
