/*
 * Shows three tabs of the user's own topic activity, with a count as each tab's title. initViews
 * reads the starting tab type from the intent and asks the presenter for statistics. The presenter
 * answers through showStatistic, which writes the counts into the shared Title array and only then
 * builds the pager adapter, so no tabs appear until that reply arrives. The inner adapter reads
 * Title and its own icon array by the same position, so both must keep three entries in the same
 * order.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.TopicMeStatisticsBean;
import com.renvilia.darling.ui.fragment.TopicMeLookFragment;
import com.renvilia.darling.ui.presenter.TopicPrerenter;

import java.util.ArrayList;
import java.util.List;

import per.su.gear.adapter.LeftIconTextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

/**
 * 话题  我的   查看状态
 */

public class TopicMeLookActivity extends BaseActivity implements TopicPrerenter.TopicMeView{

    private PagerSlidingTabStrip mIndicator;
    private ViewPager mViewPager;
    /**
     * Tab titles, one per tab, read by the inner adapter; they stay "0" when the statistics reply
     * is null.
     */
    private String[] Title = {"0", "0", "0"};
    private TopicPrerenter prerenter;
    private int mType;

    /**
     * type travels as the "type" extra and later picks the opening tab, 1 for the first through 3
     * for the third.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, TopicMeLookActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_topic_me_look;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initData();
    }

    public void initViews() {
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // getExtras() returns null when the intent has no extras, so a caller that skips launch
        // must still supply "type".
        mType =  getIntent().getExtras().getInt("type");
        prerenter = new TopicPrerenter(getActivity(),this);
        // The pager is built in showStatistic, not here, so it stays empty until the presenter
        // answers.
        prerenter.getStatistic(0);
        setBarTitle("我的话题动态");
    }

    private void initData() {

    }

    private class IconTextFragmentAdapter extends LeftIconTextFragmentAdapter {

        /**
         * One icon per tab, indexed by the same position as Title.
         */
        private int[] Title_img = {R.mipmap.ic_h_read, R.mipmap.ic_h_zan, R.mipmap.ic_h_msg};

        public IconTextFragmentAdapter(FragmentManager fm, List<IconTextFragment> fragments) {
            super(fm, fragments);
        }

        @Override
        public int getPageIconResId(int position) {
            return Title_img[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment with type position + 1; a position outside 0 to 2
            // returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = TopicMeLookFragment.getInstance(1);
                    break;
                case 1:
                    fragment = TopicMeLookFragment.getInstance(2);
                    break;
                case 2:
                    fragment = TopicMeLookFragment.getInstance(3);
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void showStatistic(TopicMeStatisticsBean bean) {
        if (null != bean){
            Title[0] = bean.getReadCount() + "";
            Title[1] = bean.getLikeCount() + "";
            Title[2] = bean.getCommentCounts() +"";

        }

        // A new adapter is built on each call, so a repeated reply rebuilds all three tabs with
        // the latest counts.
        IconTextFragmentAdapter adapter = new IconTextFragmentAdapter(getSupportFragmentManager(), createFragment());
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        // mType - 1 turns the 1-based type into a 0-based page: type 2 opens index 1, the second
        // tab.
        mViewPager.setCurrentItem(mType - 1);

    }

    /**
     * Builds the fragment list handed to the adapter's base class, in type order 1, 2, 3 to match
     * Title and the icons.
     */
    private ArrayList<IconTextFragment> createFragment() {
        ArrayList<IconTextFragment> fragments = new ArrayList<IconTextFragment>();
        IconTextFragment fragment = TopicMeLookFragment.getInstance(1);
        fragments.add(fragment);

        fragment = TopicMeLookFragment.getInstance(2);
        fragments.add(fragment);

        fragment = TopicMeLookFragment.getInstance(3);
        fragments.add(fragment);
        return fragments;
    }
}
