/*
 * Hosts the hot-topic list by setting the bar title and placing a TopicFragment into the
 * layout_hot container when the activity initializes.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.TopicFragment;

/**
 * 热门话题
 */
public class TopicHotActivity extends BaseActivity {

    private FrameLayout mLayoutHot;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TopicHotActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_topic_hot;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
    }

    public void initViews() {
        setBarTitle("热门话题");
        mLayoutHot = (FrameLayout) findViewById(R.id.layout_hot);
        getBaseFragmentManager();
        // Adds a new TopicFragment on every onInitialize call.
        addFragment(R.id.layout_hot, TopicFragment.newInstance());
    }
}
