package per.su.gear.utils;

import java.util.regex.Pattern;

public class VerifyUtils {
	// Mainland mobile numbers: 11 digits starting with 13 to 19.
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNo(String mobile) {
		// The whole string must match. Spaces, a country prefix or dashes fail.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
