/*
 * Integer request codes, each distinct, used to start an activity for a result and tell the
 * returning results apart.
 */
package com.renvilia.darling.ui.base;

public class ActivityCode {
    public static final int PARADISE_SONG = 1000;
    public static final int PARADISE_STORY = 1001;
	public static final int ACTIVITY_UPDATE_FIELD_REQUEST_CODE = 1003;

	public static final int TOOK_IMG_CAMERA = 1004;
	public static final int TOOK_IMG_GALLERY = 1005;
	public static final int PHOTO_REQUEST_CUT = 1006;
	public static final int ACTIVITY_SELECT_BABY = 1007;
}
