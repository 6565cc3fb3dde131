/*
 * Shows three follow-related tabs, built in creatFragment, in a pager tied to a tab strip. With
 * type 1 it places a red dot over the strip. The first time the second tab is selected, the dot
 * hides, type drops to 0 and a RedPointEvent of type no goes out on EventBus. MainActivity hides
 * its own dot for that type.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.event.RedPointEvent;
import com.renvilia.darling.parent.fragment.MineAttentionCircleFragment;
import com.renvilia.darling.parent.fragment.MineAttentionMineFragment;
import com.renvilia.darling.parent.fragment.MineMyAttentionFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import per.su.gear.adapter.IconTextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.utils.MetricsUtils;
import per.su.gear.widget.PagerSlidingTabStrip;

public class MineAttentionActivity extends BaseActivity {

    /**
     * Type 1 turns on the red dot; initViews reads the extra through getExtras, so it must always
     * be put.
     */
    public static void launch(Context context, int type) {
        Intent mInt = new Intent(context, MineAttentionActivity.class);
        mInt.putExtra("type", type);
        context.startActivity(mInt);

    }
    private int type;


    private ViewPager mViewpager;
    private PagerSlidingTabStrip mPagerTab;
    private ImageView mRedPoint;//UI:消息红点


    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_attention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("我的关注");
        initViews();
        setData();
    }

    public void initViews() {
        mPagerTab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mRedPoint = (ImageView) findViewById(R.id.iv_redPoint_attention);

        type = getIntent().getExtras().getInt("type");
        if(type == 1){
            // w is a third of size[0], one slot per tab, and the right margin w + w/4 puts the dot
            // one and a quarter slots in from the right edge. Example: a size[0] of 1080 gives w
            // 360 and right 450. The bottom margin is dimen_80 divided by 8, and the -2 values
            // mean WRAP_CONTENT.
            int[] size = MetricsUtils.getAppScreenHight(getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2,-2);
            int w = size[0] / 3;
            int right = w+w/4;
            int bottom = getResources().getDimensionPixelSize(R.dimen.dimen_80)/8;
            lp.setMargins(0, 0,right,bottom);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            mRedPoint.setLayoutParams(lp);
            mRedPoint.setVisibility(View.VISIBLE);
        }

        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }
            @Override
            public void onPageSelected(int i) {
                // Resetting type means this branch runs once, so the event is posted only on the
                // first visit to the second tab.
                if(i == 1 && type == 1) {
                    mRedPoint.setVisibility(View.GONE);
                    type = 0;
                    //清空通知红点
                    EventBus.getDefault().post(new RedPointEvent(RedPointEvent.RedType.no)); //被关注消息红点通知
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setData() {

        IconTextFragmentAdapter pagerAdapter = new IconTextFragmentAdapter(getSupportFragmentManager(),creatFragment());
        mViewpager.setAdapter(pagerAdapter);
        mPagerTab.isAddEmptyView =true;
        mPagerTab.setViewPager(mViewpager);
        mPagerTab.setShouldExpand(true);
        mPagerTab.setVisibility(View.VISIBLE);
    }



    /**
     * List order sets tab order: index 0 is those the user follows, 1 those following the user
     * (the tab that clears the dot), and 2 the followed circles.
     */
    private ArrayList<IconTextFragment> creatFragment() {

        ArrayList<IconTextFragment> mlist = new ArrayList<IconTextFragment>();
        IconTextFragment mFragment =null;

        mFragment = MineMyAttentionFragment.newInstance();
        mFragment.setTitle("我关注的");
        mlist.add(mFragment);

        mFragment = MineAttentionMineFragment.newInstance();
        mFragment.setTitle("关注我的");
        mlist.add(mFragment);

        mFragment = MineAttentionCircleFragment.newInstance();
        mFragment.setTitle("关注的圈子");
        mlist.add(mFragment);

        return mlist;
    }


}
