/*
 * Shows the school introduction page by loading a URL built from the current school id into an
 * HTMLFragment inside fl_layout.
 */
package com.renvilia.darling.ui.activity;

import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.fragment.HTMLFragment;
import com.renvilia.darling.ui.net.api.BaseApi;

/**
 * 简介
 */
public class SchoolAboutActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_school_about_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        String schooid = DarlingApplication.getInstance().getDataProvider().getSchoolId();
        // The school id is appended as the schoolId query parameter.
        String url = BaseApi.URL_ABOUT_SCHOOL + "?schoolId=" + schooid;
        replaceFragment(R.id.fl_layout, HTMLFragment.getInstance(url, null, null, false));
    }
}
