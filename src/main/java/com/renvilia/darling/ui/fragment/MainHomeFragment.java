package com.renvilia.darling.ui.fragment;

import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.event.UpdateBabyEvent;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

import java.util.ArrayList;

import de.greenrobot.event.Subscribe;

/**
 * School home of the parent ("宝宝团"): no school bound shows SchoolNoFragment, one school shows
 * that school's SchoolFragment, several show SchoolListFragment. Reads the stored school list.
 */
public class MainHomeFragment extends BaseFragment {

    /**
     * Set only when exactly one school is stored; otherwise the event below is ignored.
     */
    private SchoolFragment mSchoolFragment;

    public static MainHomeFragment newInstance() {
        return new MainHomeFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_school;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Read once per view; a list changed later shows only after this view is rebuilt.
        ArrayList<StudentSchoolBean> list = ClientPrefrences.getStudentSchoolList(getActivity());
        // A missing or an empty stored list both show SchoolNoFragment.
        if (list == null || list.isEmpty()) {
            replaceFragment(R.id.fl_school_home, SchoolNoFragment.newInstance());
        } else if (list.size() == 1) {
            StudentSchoolBean bean = list.get(0);
            mSchoolFragment = SchoolFragment.newInstance(bean, bean.getSchoolName());
            replaceFragment(R.id.fl_school_home, mSchoolFragment);
        } else {
            replaceFragment(R.id.fl_school_home, SchoolListFragment.newInstance(list));
        }
    }

    /**
     * A school chosen in the title drop-down reloads the school shown here.
     */
    @Subscribe
    public void onEventMainThread(UpdateBabyEvent event) {
        // isAdded guards against an event arriving while the school page is not attached.
        if (mSchoolFragment != null && mSchoolFragment.isAdded()) {
            mSchoolFragment.refreshSchoolData(event.getStudentBean());
        }
    }
}
