/*
 * Holds two mutable static colour values shared process-wide, both starting at -1.
 */
package per.su.gear.common;

public class WidgetConfig {
    /**
     * 下拉刷新控件时间的背景颜色
     */
    public static int XHeaderBackgroundColor = -1;

    public static int XFootBackgroundColor = -1;
}
