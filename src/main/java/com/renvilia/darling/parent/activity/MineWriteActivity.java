/*
 * Shows the user's own written content as three swipeable tabs. onInitialize sets the bar title,
 * then initViews looks up the tab strip and pager, and setData builds the fragment list, gives it
 * to an IconTextFragmentAdapter on the pager and binds the strip to that pager. initViews must run
 * before setData because setData uses both fields.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.fragment.MineWriteQuestionragment;
import com.renvilia.darling.parent.fragment.MineWriteRelyFragment;
import com.renvilia.darling.parent.fragment.MineWriteShowKidFragment;

import java.util.ArrayList;

import per.su.gear.adapter.IconTextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.PagerSlidingTabStrip;

public class MineWriteActivity extends BaseActivity {

    private ViewPager mViewpager;
    private PagerSlidingTabStrip mPagerTab;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineWriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_write;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class sets
        // itself up.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("我撰写的");
        initViews();
        setData();
    }


    public void initViews() {
        mPagerTab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    public void setData() {
        // Tab order follows the list order from creatFragment, so the show-kid, question and reply
        // pages become tabs 0, 1 and 2.
        IconTextFragmentAdapter adapter = new IconTextFragmentAdapter(getSupportFragmentManager(), creatFragment());
        mViewpager.setAdapter(adapter);
        // Assigned before setViewPager, so the flag is already set when the strip is bound to the
        // pager.
        mPagerTab.isAddEmptyView = true;
        mPagerTab.setViewPager(mViewpager);
        mPagerTab.setShouldExpand(true);
        mPagerTab.setVisibility(View.VISIBLE);
        mPagerTab.setIsShowUnderTabBottom(true);
    }

    private ArrayList<IconTextFragment> creatFragment() {
        // One variable is reused for all three fragments; each is titled right after creation and
        // then appended, giving a fixed list of three.
        ArrayList<IconTextFragment> list = new ArrayList<>();

        IconTextFragment fragment = MineWriteShowKidFragment.newInstance();
        fragment.setTitle("我的晒娃");
        list.add(fragment);

        fragment = MineWriteQuestionragment.newInstance();
        fragment.setTitle("我的提问");
        list.add(fragment);

        fragment = MineWriteRelyFragment.newInstance();
        fragment.setTitle("我的回复");
        list.add(fragment);

        return list;
    }
}
