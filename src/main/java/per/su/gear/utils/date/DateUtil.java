/*
 * Wraps SimpleDateFormat and Calendar behind static helpers. A new strict formatter is built for
 * each call, so no formatter is shared between calls. Text given without a style goes through
 * getDateStyle, which tries each DateStyle and accepts one only when it reads the whole trimmed
 * text. StringToDate, addDay(String) and the getYear, getMonth and getDay overloads that take
 * strings all depend on that detection. Calendar work uses the default time zone and keeps the
 * time of day unless the method says otherwise.
 */
package per.su.gear.utils.date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and calendar arithmetic. Text without a given style is parsed with the
 * first DateStyle that reads all of it.
 */
public class DateUtil {
	private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	private static SimpleDateFormat format(DateStyle style) {
		// Non-lenient, so "2020-13-01" is rejected instead of rolling over into the next year.
		SimpleDateFormat f = new SimpleDateFormat(style.getValue(), Locale.CHINA);
		f.setLenient(false);
		return f;
	}

	private static Date parse(String text, DateStyle style) {
		if (text == null) {
			return null;
		}
		ParsePosition pos = new ParsePosition(0);
		// ParsePosition makes parse return null instead of throwing.
		Date date = format(style).parse(text.trim(), pos);
		// The whole trimmed text must be consumed: "2020-01-05 10:30" read as yyyy-MM-dd stops at
		// index 10 of 16 and is rejected.
		return date != null && pos.getIndex() == text.trim().length() ? date : null;
	}

	// The style that reads the whole text, preferring one that formats it back unchanged.
	private static DateStyle getDateStyle(String text) {
		// The first style in enum order that reads the text, kept in case no style formats it back
		// unchanged.
		DateStyle fallback = null;
		for (DateStyle style : DateStyle.values()) {
			Date date = parse(text, style);
			if (date != null) {
				// "2020-1-5" is read by yyyy-MM-dd but formats back as "2020-01-05", so it only
				// becomes the fallback unless a later style reproduces it exactly.
				if (format(style).format(date).equals(text.trim())) {
					return style;
				}
				if (fallback == null) {
					fallback = style;
				}
			}
		}
		return fallback;
	}

	public static Date StringToDate(String date) {
		DateStyle style = getDateStyle(date);
		// Null for null or unrecognised text; the text is parsed again after detection.
		return style == null ? null : parse(date, style);
	}

	public static Date StringToDate(String date, DateStyle style) {
		return parse(date, style);
	}

	public static String DateToString(Date date, DateStyle style) {
		return date == null ? null : format(style).format(date);
	}

	public static String StringToString(String date, DateStyle style) {
		// Null when the input matches no style.
		return DateToString(StringToDate(date), style);
	}

	public static String getDate(Date date, DateStyle style) {
		return DateToString(date, style);
	}

	public static String getDate(long millis, DateStyle style) {
		return DateToString(new Date(millis), style);
	}

	public static String getDate(Date date) {
		return DateToString(date, DateStyle.YYYY_MM_DD);
	}

	public static String getDate(long millis) {
		return getDate(new Date(millis));
	}

	public static Date addDay(Date date, int days) {
		return add(date, Calendar.DATE, days);
	}

	// Keeps the style of the given text.
	public static String addDay(String date, int days) {
		DateStyle style = getDateStyle(date);
		// The result keeps the input's style: "2020-01-31" plus 1 gives "2020-02-01".
		return style == null ? null : DateToString(addDay(parse(date, style), days), style);
	}

	public static Date addMonth(Date date, int months) {
		return add(date, Calendar.MONTH, months);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add carries into larger fields and clamps the day, so January 31 plus one month
		// gives the last day of February.
		c.add(field, amount);
		return c.getTime();
	}

	public static String getCurrentDate() {
		return DateToString(new Date(), DateStyle.YYYY_MM_DD);
	}

	public static String getCurrentDateByPattern(String pattern) {
		// Uses the default lenient parsing and the caller's pattern; a bad pattern makes
		// SimpleDateFormat throw IllegalArgumentException.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static long getCurrentDateToLong() {
		return System.currentTimeMillis();
	}

	// An elapsed time in words: 刚刚, n分钟前, n小时前, n天前, n个月前, n年前.
	public static String getIntervalDate(long elapsedMs) {
		// Whole units only: 90,000 ms gives 1 minute and so "1分钟前"; a negative value also gives
		// "刚刚". Months count as 30 days and years as 365 days, so 45 days gives "1个月前" and 400
		// days gives "1年前".
		long minutes = elapsedMs / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + "小时前";
		}
		long days = hours / 24;
		if (days < 30) {
			return days + "天前";
		}
		return days < 365 ? days / 30 + "个月前" : days / 365 + "年前";
	}

	// Today at midnight.
	public static Date getCurrentOfDate() {
		// Formatting to yyyy-MM-dd and parsing it back drops the time of day in the default time
		// zone.
		return StringToDate(getCurrentDate(), DateStyle.YYYY_MM_DD);
	}

	private static int get(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}

	public static int getYear(Date date) {
		return get(date, Calendar.YEAR);
	}

	public static int getYear(String date) {
		// The text must match some DateStyle, because the parsed Date goes straight into
		// Calendar.setTime.
		return getYear(StringToDate(date));
	}

	// 1 to 12.
	public static int getMonth(Date date) {
		// Calendar.MONTH counts from 0, so January comes back as 1.
		return get(date, Calendar.MONTH) + 1;
	}

	public static int getMonth(String date) {
		return getMonth(StringToDate(date));
	}

	public static int getDay(String date) {
		return get(StringToDate(date), Calendar.DAY_OF_MONTH);
	}

	public static boolean isLeapYear(int year) {
		// 1900 is not a leap year; 2000 and 2024 are.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	// month is 1 to 12.
	public static int getDaysOfMonth(boolean leapYear, int month) {
		switch (month) {
			case 2:
				return leapYear ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}

	// Weeks run Monday to Sunday; the time of day is kept.
	public static Date getMondayOfThisWeek(Date date) {
		int dayOfWeek = get(date, Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7: a Wednesday (4) goes back 2 days, and
		// a Sunday goes back 6 days to the Monday before it.
		int fromMonday = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
		return addDay(date, -fromMonday);
	}

	public static Date getSundayOfThisWeek(Date date) {
		return addDay(getMondayOfThisWeek(date), 6);
	}

	public static Date getFirstDayOfCurrMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	public static Date getLastDayOfCurrMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// getActualMaximum follows the month and the year: February 2024 gives 29.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public static String getWeekString(Date date) {
		// Sunday is 1, so it maps to index 0.
		return WEEKS[get(date, Calendar.DAY_OF_WEEK) - 1];
	}
}
