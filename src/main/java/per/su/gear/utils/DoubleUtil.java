/*
 * Formats a number with exactly two decimals, using DecimalFormat's default half-even rounding.
 */
package per.su.gear.utils;

import java.text.DecimalFormat;

public class DoubleUtil {

	// Two decimals, e.g. 1.5 gives "1.50".
	public static String formatPrice(double value) {
		return new DecimalFormat("0.00").format(value);
	}
}
