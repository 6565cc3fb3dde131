/*
 * Shows roll call records for one day as signed-in and signed-out tabs, with previous and next
 * arrows that move the day. The starting day comes from the "time" extra. It goes into both
 * fragments' arguments before they are shown and appears as a formatted date label. Each arrow
 * moves currDate by one day, updates the label and calls refreshDate on both fragments, so the two
 * tabs stay on the same day.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.fragment.RollcallFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import per.su.gear.adapter.TextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.PagerSlidingTabStrip;

/**
 * 签到历史记录界面
 */
public class RollcallHistoryActivity extends BaseActivity {
    private TextView mDateTv;
    private ImageView mDayPreIv;
    private ImageView mDayNextIv;
    private Date currDate;
    private long currTime;

    public static void launch(Context context, long time) {
        Intent intent = new Intent(context, RollcallHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    protected ViewPager mViewPager;
    protected PagerSlidingTabStrip mIndicator;
    /**
     * Kept as fields so the day arrows can reach both fragments after they are created.
     */
    private RollcallFragment rollcallFragmentIn;
    private RollcallFragment rollcallFragmentOut;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_rollcall_history;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Falls back to the current time when no extra is given; it must be read before initView,
        // because createFragments copies it into the fragments' arguments.
        currTime = getIntent().getLongExtra("time", new Date().getTime());
        initView();
        initDateViews();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);

        // 添加子view
        List<IconTextFragment> fragments = createFragments();
        TextFragmentAdapter adapter = new TextFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setIsUnderTabBottom(true);
    }

    private List<IconTextFragment> createFragments() {
        List<IconTextFragment> fragments = new ArrayList<>();
        rollcallFragmentIn = RollcallFragment.newInstance(true, true);
        rollcallFragmentIn.setTitle(getString(R.string.app_label_signed_in));
        rollcallFragmentOut = RollcallFragment.newInstance(false, true);
        rollcallFragmentOut.setTitle(getString(R.string.app_label_signed_out));
        // Both fragments get the same starting time in their argument bundles.
        rollcallFragmentIn.getArguments().putLong("time", currTime);
        rollcallFragmentOut.getArguments().putLong("time", currTime);
        fragments.add(rollcallFragmentIn);
        fragments.add(rollcallFragmentOut);
        return fragments;
    }

    private void initDateViews() {
        mDayPreIv = (ImageView) findViewById(R.id.day_pre_iv);
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mDayNextIv = (ImageView) findViewById(R.id.day_next_iv);

        // From here currDate tracks the shown day, while currTime and the fragments' arguments
        // keep the starting value.
        currDate = new Date(currTime);

        mDateTv.setText(DateUtil.getDate(currDate, DateStyle.YYYY_MM_DD_CN));

        mDayPreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one day; the label and both tabs are updated in the same click, so
                // they agree.
                currDate = DateUtil.addDay(currDate, -1);
                mDateTv.setText(DateUtil.getDate(currDate, DateStyle.YYYY_MM_DD_CN));

                // 刷新日期
                rollcallFragmentIn.refreshDate(currDate);
                rollcallFragmentOut.refreshDate(currDate);
            }
        });

        mDayNextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one day with the same updates; no upper limit is applied here.
                currDate = DateUtil.addDay(currDate, 1);
                mDateTv.setText(DateUtil.getDate(currDate, DateStyle.YYYY_MM_DD_CN));

                // 刷新日期
                rollcallFragmentIn.refreshDate(currDate);
                rollcallFragmentOut.refreshDate(currDate);
            }
        });

    }
}
