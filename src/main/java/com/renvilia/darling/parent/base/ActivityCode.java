/*
 * Request codes for startActivityForResult calls. BaseActivity's onActivityResult matches
 * ACTIVITY_UPDATE_FIELD_REQUEST_CODE with RESULT_OK and passes the edited field back through
 * updateField.
 */
package com.renvilia.darling.parent.base;

/**
 * desc:Activity返回值
 */
public class ActivityCode
{
    /**
     * 天堂之歌
     */
    public static final int PARADISE_SONG = 1000;
    /**
     * 天堂故事
     */
    public static final int PARADISE_STORY = 1001;
    public static final int ACTIVITY_UPDATE_FIELD_REQUEST_CODE = 1003;
    public static final int TOOK_IMG_CAMERA = 1004;
    public static final int TOOK_IMG_GALLERY = 1005;
    public static final int PHOTO_REQUEST_CUT = 1006;

    /**
     * 选择宝贝
     */
    public static final int ACTIVITY_SELECT_BABY = 1007;
}
