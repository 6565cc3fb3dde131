/*
 * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
 */
package per.su.gear.utils;

import android.content.Context;

public class UnitUtils {

	// Converts dp to pixels.
	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
