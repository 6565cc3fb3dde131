/*
 * Hosts the video list fragment in R.id.fl_video and offers public methods that show a message
 * through the base showEmpty view, either a fixed no-permission text or a given load error.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.AccountLoginFragment;
import com.renvilia.darling.ui.fragment.VideoListFragment;

/**
 * 视频列表activity
 */

public class VideoListActivity extends BaseActivity {


    private static String TAG = "VideoListActivity";

    public static void launch(Context context) {
        Intent intent = new Intent(context, VideoListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        replaceFragment(R.id.fl_video, VideoListFragment.newInstance());

    }

    /**
     * Closes this screen whenever an AccountLoginFragment is delivered to this handler.
     */
    public void onEventMainThread(AccountLoginFragment event) {
        finish();
    }

    public void showNoPermissionView() {
        showEmpty("抱歉, 您暂时没观看视频的权限.");
    }

    /**
     * The error text is passed through unchanged.
     */
    public void showLoadFaildView(String error) {
        showEmpty(error);
    }

}
