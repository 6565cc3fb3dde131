/*
 * Hosts SchoolNearbyFragment in the shared single-fragment layout under the school search title.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.SchoolNearbyFragment;

public class SchoolNearbyActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SchoolNearbyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle(R.string.activity_label_school_search);
        // The fragment fills the fl_content container of activity_fragment.
        replaceFragment(R.id.fl_content, SchoolNearbyFragment.newInstance());
    }
}
