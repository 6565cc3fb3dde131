/*
 * Shows the signed-in user's coin count, taken from the user bean cached in preferences, above two
 * swipeable record tabs (income first, spending second) that are linked to a tab strip, plus a
 * text link that opens a web page. onInitialize runs its steps in a fixed order: it finds the
 * views, sets the click listener, then fills the pager and the count, so every later step uses
 * fields that initViews has already set.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.fragment.MineRichsExpendFragment;
import com.renvilia.darling.parent.fragment.MineRichsInComeFragment;
import com.renvilia.darling.parent.net.api.BaseApi;

import java.util.ArrayList;

import per.su.gear.adapter.IconTextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

public class MineRichsMiCountActivity extends BaseActivity {
    private PagerSlidingTabStrip mPagerTab;
    private ViewPager mViewpager;
    private TextView mTvMiCount;
    private TextView mTvGetmicount;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineRichsMiCountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_rich_miscount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it already holds false while the base class's
        // onCreate runs.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("我的晒米");
        initViews();
        initOnClickListener();
        setData();
    }

    public void initViews() {
        mTvMiCount = (TextView) findViewById(R.id.tv_miCount);
        mTvGetmicount = (TextView) findViewById(R.id.tv_getmicount);
        mPagerTab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initOnClickListener() {
        mTvGetmicount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlActivity.launch(getActivity(), "获取晒米", BaseApi.URL_MICOIN);
            }
        });
    }

    public void setData() {
        // The order of the list sets the page order: index 0 is the income record and index 1 is
        // the spending record.
        IconTextFragmentAdapter adapter = new IconTextFragmentAdapter(getSupportFragmentManager(), creatFragment());
        mViewpager.setAdapter(adapter);
        // The strip is bound only after the pager has its adapter, so the pages exist when the
        // strip reads them.
        mPagerTab.setViewPager(mViewpager);
        mPagerTab.setVisibility(View.VISIBLE);
        mPagerTab.setShouldExpand(true);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes back
        // and forth.
        mViewpager.setOffscreenPageLimit(2);
        // Prefixing "" turns the count into a String; the value is the one cached when the screen
        // opened and is not refreshed here.
        mTvMiCount.setText(""+WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getMiCoinCount());
    }

    /**
     * Builds new fragment instances on each call and sets each title before adding it, so every
     * page carries its label when the adapter receives the list.
     */
    private ArrayList<IconTextFragment> creatFragment() {
        ArrayList<IconTextFragment> fragments = new ArrayList<>();
        IconTextFragment fragment = MineRichsInComeFragment.newInstance();
        fragment.setTitle("收获记录");
        fragments.add(fragment);
        fragment = MineRichsExpendFragment.newInstance();
        fragment.setTitle("消费记录");
        fragments.add(fragment);
        return fragments;
    }
}
