/*
 * Shows topic categories as swipeable pages under a tab strip, one fragment per category. The
 * caller passes the category list and a start index through launch, and onInitialize hides the
 * standard head bar, wires the back arrow and builds the pager from those extras.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.fragment.TopicCategoryFragment;

import java.util.ArrayList;

import per.su.gear.adapter.IconTextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

public class TopicActivity extends BaseActivity {

    private PagerSlidingTabStrip mPagerTab;
    private ViewPager mViewpager;
    private ImageView mIvArrowLeft;

    private ArrayList<TopicCategoryBean> topicCategoryBeans;
    private int mCurrent;

    /**
     * The list travels as a Serializable extra, so each TopicCategoryBean must be serializable.
     * Here current is the page index to open.
     */
    public static void launch(Context context, int current, ArrayList<TopicCategoryBean> list) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("current", current);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_topic;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Hides the base head bar; the layout's own arrow handles going back.
        getHeadBarView().setVisibility(View.GONE);
        initViews();
        initData();
    }

    public void initViews() {
        mIvArrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
        mPagerTab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        mIvArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initData() {
        // Expects the extras written by launch. Without "list" this is null and creatFragment
        // fails on it. A missing "current" falls back to page 0.
        topicCategoryBeans = (ArrayList<TopicCategoryBean>) getIntent().getSerializableExtra("list");
        mCurrent = getIntent().getIntExtra("current", 0);

        IconTextFragmentAdapter adapter = new IconTextFragmentAdapter(getSupportFragmentManager(), creatFragment(topicCategoryBeans));
        mViewpager.setAdapter(adapter);
        // The pager gets its adapter before the tab strip is attached, so the strip can read the
        // page titles from it.
        mPagerTab.setViewPager(mViewpager);
        mPagerTab.setVisibility(View.VISIBLE);
        mPagerTab.setIsSelectBold(true);
        mPagerTab.setIsShowUnderTabBottom(true);
        // Selected last, once adapter and tabs exist, so the tab highlight follows the chosen
        // page.
        mViewpager.setCurrentItem(mCurrent);
    }

    /**
     * Builds one fragment per category in list order and titles it with the category name, so tab
     * positions match list indices.
     */
    private ArrayList<IconTextFragment> creatFragment(ArrayList<TopicCategoryBean> topicCategoryBeans) {
        ArrayList<IconTextFragment> list = new ArrayList<>();
        for (int i = 0; i < topicCategoryBeans.size(); i++) {
            IconTextFragment iconTextFragment = TopicCategoryFragment.getIntanse(topicCategoryBeans.get(i));
            iconTextFragment.setTitle(topicCategoryBeans.get(i).getName());
            list.add(iconTextFragment);
        }
        return list;
    }
}
