/*
 * Shows the show-kid categories as tabs over a ViewPager, with one ShowKidCategoryItemFragment per
 * category, plus toolbar buttons for search and publishing. The category list is fetched once from
 * the API and cached on the application object, and later fragment creations build their tabs
 * straight from that cache. A ShipCategoryEvent records the tab index of a category type, and the
 * next onResume jumps the pager to it.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.MainSearchActivity;
import com.renvilia.darling.parent.activity.PublishActivity;
import com.renvilia.darling.parent.activity.UserLoginActivity;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.event.ShipCategoryEvent;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;

import java.util.ArrayList;

import rx.Subscriber;

import per.su.gear.adapter.IconTextFragmentAdapter;
import per.su.gear.fragment.IconTextFragment;
import per.su.gear.widget.HeadBarView;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.PagerSlidingTabStrip;
import de.greenrobot.event.Subscribe;

public class MainShowKidFragment extends BaseFragment {
    private ViewPager mViewpager;
    private ShowKidPrerenter prerenter;
    private PagerSlidingTabStrip mPagerTab;
    private HeadBarView mToolbar;
    private PageStatusLayout mLayoutStatus;
    /**
     * Index of the tab to jump to on resume; -1 means no jump is pending.
     */
    private int mCurrent = -1;

    public static MainShowKidFragment newInstance() {
        Bundle args = new Bundle();
        MainShowKidFragment fragment = new MainShowKidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_showkid_category;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        initData();
    }

    public void initViews() {
        mPagerTab = (PagerSlidingTabStrip) getView().findViewById(R.id.pager_tab);
        mViewpager = (ViewPager) getView().findViewById(R.id.viewpager);
        // Created with a null view; here only its getApi is used to make the category request
        // directly.
        prerenter = new ShowKidPrerenter(getActivity(), null);
        mToolbar = (HeadBarView) getView().findViewById(R.id.toolbar);
        mLayoutStatus = (PageStatusLayout) getView().findViewById(R.id.layout_pageStatus);
        // The loading state stays until initData shows the content or a failure.
        mLayoutStatus.showLoading();
        //搜索
        mToolbar.addRightItem(R.mipmap.ic_circle_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainSearchActivity.launch(getActivity(), 1);
            }
        });
        //发布
        mToolbar.addRightItem(R.mipmap.ic_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WaShaiApplication.getInstance().isLogin()) {
                    PublishActivity.launch(getActivity());
                } else {
                    UserLoginActivity.launch(getActivity());
                }
            }
        });
        setBarTitle(mToolbar, "晒娃");
    }

    public void initData() {
        // Only a null cache triggers a request; a cached empty list counts as loaded and yields no
        // tabs.
        if (WaShaiApplication.getInstance().getGetCategoryList() == null) {
            prerenter.getApi().getShowKidCategory().subscribe(new Subscriber<ArrayList<ShowBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the cache stays null, so the next initData requests again.
                    mLayoutStatus.showFailed(e.getMessage(), null);
                }

                @Override
                public void onNext(ArrayList<ShowBean> list) {
                    mLayoutStatus.showContent();
                    // The cache is filled before the pages are built, so onEventMainThread can
                    // look up indices in it afterwards.
                    WaShaiApplication.getInstance().setGetCategoryList(list);
                    setData(list);
                }
            });
        } else {
            mLayoutStatus.showContent();
            setData(WaShaiApplication.getInstance().getGetCategoryList());
        }
    }

    public void setData(ArrayList<ShowBean> categoryBeans) {
        // A new adapter is built from the list each time, with one page per category in list
        // order.
        IconTextFragmentAdapter adapter = new IconTextFragmentAdapter(getChildFragmentManager(), creatFragment(categoryBeans));
        mViewpager.setAdapter(adapter);
        mPagerTab.isAddEmptyView = true;
        mPagerTab.setViewPager(mViewpager);
        mPagerTab.setVisibility(View.VISIBLE);
        mPagerTab.setShouldExpand(true);
        // Keeps one page on each side of the current tab alive.
        mViewpager.setOffscreenPageLimit(1);
    }

    private ArrayList<IconTextFragment> creatFragment(ArrayList<ShowBean> list) {
        ArrayList<IconTextFragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The numeric type is passed to the page as a string; for example, type 3 becomes "3".
            IconTextFragment fragment = ShowKidCategoryItemFragment.newInstance(list.get(i).getType() + "");
            fragment.setTitle(list.get(i).getTypeName());
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public void onResume() {
        if (mCurrent != -1) {
            // Jumps without animation to the tab chosen by the last ShipCategoryEvent.
            mViewpager.setCurrentItem(mCurrent, false);
        }
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(ShipCategoryEvent event) {
        // Expects the cache to be filled already. It takes the first category whose type matches;
        // for types [1, 5, 7] and event type 5, mCurrent becomes 1. No match leaves mCurrent
        // unchanged.
        ArrayList<ShowBean> list = WaShaiApplication.getInstance().getGetCategoryList();
        for (int i = 0; i < list.size(); i++) {
            if (event.getmCurrent() == list.get(i).getType()) {
                mCurrent = i;
                break;
            }
        }
    }
}
