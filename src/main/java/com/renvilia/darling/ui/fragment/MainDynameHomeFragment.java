/*
 * Home tab container that re-checks the login state on every resume and fills R.id.fl_home with
 * MainDynamicFragment when the app preferences report a login, or with AccountLoginNoFragment
 * otherwise.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.base.DarlingApplication;

public class MainDynameHomeFragment extends BaseFragment {

    public static MainDynameHomeFragment newInstance() {
        MainDynameHomeFragment fragment = new MainDynameHomeFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        freshView();
    }

    /**
     * Cached so that later resumes while logged in do not replace the child again; cleared on
     * logout so the next login builds a new one.
     */
    MainDynamicFragment mainDynamicFragment;
    private void freshView() {
        if (DarlingApplication.getInstance().getAppPrefrences().isLogined()) {
            if (mainDynamicFragment == null) {
                mainDynamicFragment = MainDynamicFragment.newInstance(getString(R.string.app_main_nav_label_dynamic));
                replaceFragment(R.id.fl_home,mainDynamicFragment);
            }
        } else {
            mainDynamicFragment = null;
            // While logged out, every resume builds and swaps in a new placeholder titled with the
            // login label.
            replaceFragment(R.id.fl_home, AccountLoginNoFragment.newInstance(getString(R.string.app_label_login)));
        }
    }

}
