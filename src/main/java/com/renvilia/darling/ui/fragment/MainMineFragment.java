/*
 * Picks the mine-tab content once, at creation: parent clients get MainStudentFragment titled with
 * the mine label, and others get MainTeacherFragment, placed into R.id.fl_mine.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;

/**
 * Mine tab: the parent client shows MainStudentFragment, the teacher client MainTeacherFragment.
 */
public class MainMineFragment extends BaseFragment {

    public static MainMineFragment newInstance() {
        return new MainMineFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The static flag is read only here, so a later change does not swap the fragment already
        // shown.
        if (DarlingApplication.isParentClient) {
            replaceFragment(R.id.fl_mine, MainStudentFragment.newInstance(getString(R.string.app_main_nav_label_mine)));
        } else {
            replaceFragment(R.id.fl_mine, MainTeacherFragment.newInstance());
        }
    }
}
