/*
 * Builds the ordered list of home-screen menu entries, each pairing a localized label, an icon
 * resource and the activity class that entry opens. A flag fixed at construction picks one of two
 * hard-coded lists: twelve entries for the parent client and eight for the teacher client. Each
 * call to getMenudata resolves the labels through the supplied Context and returns a newly built
 * list, so callers may change the result freely.
 */
package com.renvilia.darling.ui.model;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.ActivitiesListActivity;
import com.renvilia.darling.ui.activity.CaptureActivity;
import com.renvilia.darling.ui.activity.ClassAlbumActivity;
import com.renvilia.darling.ui.activity.CourseActivity;
import com.renvilia.darling.ui.activity.PickupListAllActivity;
import com.renvilia.darling.ui.activity.PickupListMyActivity;
import com.renvilia.darling.ui.activity.RedFlowerActivity;
import com.renvilia.darling.ui.activity.RollcallActivity;
import com.renvilia.darling.ui.activity.SchoolAboutActivity;
import com.renvilia.darling.ui.activity.SchoolNewsListActivity;
import com.renvilia.darling.ui.activity.SchoolNoticeActivity;
import com.renvilia.darling.ui.activity.SchoolRecipeActivity;
import com.renvilia.darling.ui.activity.SignedRecordActivity;
import com.renvilia.darling.ui.activity.VideoListActivity;
import com.renvilia.darling.ui.entity.HomeMenuBean;

import java.util.ArrayList;

public class HomeMenuProvider {

    /**
     * Fixed by the constructor; the initializer value is always overwritten, so it has no effect.
     */
    private boolean isParentClient = false;

    public HomeMenuProvider(boolean isParentClient) {
        this.isParentClient = isParentClient;
    }

    /**
     * Returns a fresh list on each call; list order is the display order the caller receives. For
     * example, true gives video, activities, pickup confirm and so on, ending with QR scan.
     */
    public ArrayList<HomeMenuBean> getMenudata(Context context) {
        return isParentClient ? createParentMenudata(context) : createTeacherMenudata(context);
    }

    /**
     * 创建家长端数据
     */
    private ArrayList<HomeMenuBean> createParentMenudata(Context context) {
        // Parent entries, twelve in all. The pickup-confirmation entry opens PickupListMyActivity,
        // while the teacher list opens PickupListAllActivity for its pickup entry. Both entries
        // use the same agent_sure icon.
        ArrayList<HomeMenuBean> datas = new ArrayList<HomeMenuBean>();
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_video), R.mipmap.ic_home_menu_school_video, VideoListActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_activities), R.mipmap.ic_home_menu_school_activities, ActivitiesListActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_pickup_comfirm), R.mipmap.ic_home_menu_agent_sure, PickupListMyActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_little_redflower), R.mipmap.ic_home_menu_school_flowers, RedFlowerActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_news), R.mipmap.ic_home_menu_school_news, SchoolNewsListActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_class_picture), R.mipmap.ic_home_menu_class_picture, ClassAlbumActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_notice), R.mipmap.ic_home_menu_school_notice, SchoolNoticeActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_about), R.mipmap.ic_home_menu_school_about, SchoolAboutActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_recipe), R.mipmap.ic_home_menu_school_recipe, SchoolRecipeActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_baby_course), R.mipmap.ic_home_menu_baby_course, CourseActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_signed_record), R.mipmap.ic_home_menu_signed_record, SignedRecordActivity.class));
        // The QR scan entry exists only in the parent list.
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_qr_scan), R.mipmap.ic_home_menu_rq_scan, CaptureActivity.class));
        return datas;
    }

    /**
     * 创建老师端数据
     */
    private ArrayList<HomeMenuBean> createTeacherMenudata(Context context) {
        // Teacher entries, eight in all. Rollcall comes first and appears only here. The last six
        // entries (class picture through course) are shared with the parent list, but they appear
        // in a different order there.
        ArrayList<HomeMenuBean> datas = new ArrayList<HomeMenuBean>();
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_baby_call), R.mipmap.ic_home_menu_baby_call, RollcallActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_baby_agent_sure), R.mipmap.ic_home_menu_agent_sure, PickupListAllActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_class_picture), R.mipmap.ic_home_menu_class_picture, ClassAlbumActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_news), R.mipmap.ic_home_menu_school_news, SchoolNewsListActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_notice), R.mipmap.ic_home_menu_school_notice, SchoolNoticeActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_about), R.mipmap.ic_home_menu_school_about, SchoolAboutActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_school_recipe), R.mipmap.ic_home_menu_school_recipe, SchoolRecipeActivity.class));
        datas.add(new HomeMenuBean(context.getString(R.string.activity_label_baby_course), R.mipmap.ic_home_menu_baby_course, CourseActivity.class));
        return datas;
    }
}
