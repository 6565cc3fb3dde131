/*
 * Pattern strings for SimpleDateFormat, read through getValue. DateUtil formats and parses with
 * them, and the declared order decides which of several matching styles is chosen.
 */
package per.su.gear.utils.date;

/**
 * Date patterns; StringToDate tries them in this order.
 */
public enum DateStyle {
	YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
	YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
	YYYY_MM_DD("yyyy-MM-dd"),
	YYYY_MM("yyyy-MM"),
	MM_DD_HH_MM("MM-dd HH:mm"),
	MM_DD("MM-dd"),
	YYYY_MM_DD_CN("yyyy年MM月dd日"),
	YYYY_MM_CN("yyyy年MM月"),
	MM_DD_CN("MM月dd日"),
	HH_MM("HH:mm"),
	YYYY_MM_DD_HH_MM_CH("yyyy年MM月dd日 HH:mm");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
