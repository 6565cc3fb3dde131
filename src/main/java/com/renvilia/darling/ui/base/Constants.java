/*
 * Holds app-wide static values; init copies the screen width and height and the status bar height
 * from an Activity's display metrics and window into static fields for other code to read.
 */
package com.renvilia.darling.ui.base;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.utils.LogUtils;

import java.util.ArrayList;

public class Constants {

	/** 头部右侧View的宽度 */
	public static final int HEADVIEW_RIGTHVIEW_WIDTH = 48;
	public static boolean LVCOMMENTHEAD = true;
	public static String title = "晨曦示范园";
	private static boolean isInited = false;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int keyboardrHeight = 0;
	public static int statusBarHeight = 0;

	public static ArrayList<StudentSchoolBean> organizationArrayList = new ArrayList<StudentSchoolBean>();

	public static void init(Activity context) {
		if (!isInited) {
			LogUtils.v("Constants", "init");

			Rect localRect = new Rect();
			context
					.getWindow()
					.getDecorView()
					.getWindowVisibleDisplayFrame(localRect);

			int[] location = new int[] { 0, 0 };
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			// The top of the visible display frame sits at the bottom edge of the status bar, so
			// it serves as the bar's height.
			statusBarHeight = localRect.top;
		}

	}
}
