/*
 * Hosts MainHomeFragment in the fl_html container of the activity_html layout under the title 宝宝团,
 * giving that fragment a screen of its own.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.MainHomeFragment;

public class MineBabyTreamActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineBabyTreamActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_html;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        replaceFragment(R.id.fl_html, MainHomeFragment.newInstance());
        setBarTitle("宝宝团");
    }
}
