/*
 * Hosts two pages, hot and attention, in a ViewPager whose position is kept in step with a
 * two-button radio group in both directions. Search and publish buttons sit beside them, and
 * publishing sends a logged-out user to the login screen. initData must fill fragmentList before
 * the adapter reads it.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.MainSearchActivity;
import com.renvilia.darling.parent.activity.PublishActivity;
import com.renvilia.darling.parent.activity.UserLoginActivity;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.base.WaShaiApplication;

import java.util.ArrayList;

public class MainSquareFragment extends BaseFragment {
    private RadioButton mRbRecommend;
    private RadioButton mRbCategory;
    private RadioGroup mRg;
    private ImageView mIvPublish;
    private ImageView mIvSearch;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;

    public static MainSquareFragment newInstance() {
        Bundle args = new Bundle();
        MainSquareFragment fragment = new MainSquareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_showkid;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        initData();
        initClickListener();

    }

    public void initViews() {
        mRbRecommend = (RadioButton) getView().findViewById(R.id.rb_recommend);
        mRbCategory = (RadioButton) getView().findViewById(R.id.rb_category);
        mRg = (RadioGroup) getView().findViewById(R.id.rg);
        mIvPublish = (ImageView) getView().findViewById(R.id.iv_publish);
        mIvSearch = (ImageView) getView().findViewById(R.id.iv_search);
        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
    }

    private void initData() {
        // List order sets the page indices: 0 is hot and 1 is attention, which the radio and page
        // listeners below assume.
        fragmentList = new ArrayList<Fragment>();
        SquareHotFragment fragment = SquareHotFragment.newInstance();
        fragmentList.add(fragment);
        SquareAttentionFragment fragment1 = SquareAttentionFragment.newInstance();
        fragmentList.add(fragment1);
        // The adapter reads fragmentList for its count and items, so the list must be complete
        // before this call.
        mViewPager.setAdapter(new mViewPageAdapter(getChildFragmentManager()));
    }

    private void initClickListener() {
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with 0, where the show-kid tab passes 1.
                MainSearchActivity.launch(getActivity(), 0);
            }
        });
        mIvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WaShaiApplication.getInstance().isLogin()) {
                    PublishActivity.launch(getActivity());
                } else {
                    UserLoginActivity.launch(getActivity());
                }
            }
        });
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_recommend:
                        // Switches pages without animation. The resulting onPageSelected checks a
                        // button that is already checked, which does not fire this listener again.
                        mViewPager.setCurrentItem(0,false);
                        break;
                    case R.id.rb_category:
                        mViewPager.setCurrentItem(1,false);
                        break;
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 checks the category button.
                if (position == 0) {
                    mRbRecommend.setChecked(true);
                } else {
                    mRbCategory.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the prebuilt fragments from fragmentList by position instead of creating new ones.
     */
    private class mViewPageAdapter extends FragmentPagerAdapter {
        public mViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
