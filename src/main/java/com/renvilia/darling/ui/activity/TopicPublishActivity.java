/*
 * Declares an activity on the shared base class that returns 0 as its layout id and does nothing
 * when initialized.
 */
package com.renvilia.darling.ui.activity;

import android.os.Bundle;

import com.renvilia.darling.ui.base.BaseActivity;

public class TopicPublishActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

    }
}
