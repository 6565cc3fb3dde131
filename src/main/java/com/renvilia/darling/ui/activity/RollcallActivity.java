/*
 * Shows the roll call as two swipeable tabs, signed in and signed out, each a RollcallFragment,
 * with a tab strip bound to the pager. A header item labelled history opens
 * RollcallDateSelectActivity, which leads on to RollcallHistoryActivity for a chosen day. The
 * fragments are built in createFragments and handed to a TextFragmentAdapter. Their list order
 * decides the tab order.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.RollcallFragment;

import java.util.ArrayList;
import java.util.List;

import per.su.gear.adapter.TextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

/**
 * 人员签到
 */
public class RollcallActivity extends BaseActivity {

    protected ViewPager mViewPager;
    protected PagerSlidingTabStrip mIndicator;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RollcallActivity.class);
        // NEW_TASK lets callers start it from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_rollcall;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        TextView historyTV = new TextView(getActivity());
        historyTV.setText(getString(R.string.app_label_history));
        historyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s28));
        historyTV.setTextColor(getResources().getColor(R.color.app_white));
        historyTV.setPadding(10, 0, 10, 0);
        historyTV.setGravity(Gravity.CENTER);
        historyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 签到历史记录
                RollcallDateSelectActivity.launch(getActivity());
            }
        });
        getHeadBarView().addRightItem(historyTV);
        // Called after addRightItem, so the item is already in the header when its parameters are
        // set.
        setMenuItemParams(historyTV);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);

        // 添加子view
        List<IconTextFragment> fragments = createFragments();
        TextFragmentAdapter adapter = new TextFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The tab strip reads its tabs from the pager's adapter, so it is bound after setAdapter.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setIsUnderTabBottom(true);
    }

    private List<IconTextFragment> createFragments() {
        List<IconTextFragment> fragments = new ArrayList<>();
        // The boolean picks signed in (true) or signed out (false); signed in is added first, so
        // it is the first tab.
        IconTextFragment rollcallFragmentIn = RollcallFragment.newInstance(true);
        rollcallFragmentIn.setTitle(getString(R.string.app_label_signed_in));
        IconTextFragment rollcallFragmentOut = RollcallFragment.newInstance(false);
        rollcallFragmentOut.setTitle(getString(R.string.app_label_signed_out));
        fragments.add(rollcallFragmentIn);
        fragments.add(rollcallFragmentOut);
        return fragments;
    }
}
