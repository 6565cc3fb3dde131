/*
 * Shows a paged list of the users who follow the current user, fetched through
 * UserInfoPresenter.getAttentionMe and drawn by MineAttentionMyAdapter inside an XListView, with
 * PageStatusLayout covering the empty and error states. Each resume, pull-to-refresh and load-more
 * goes through getData with the shared pageNumber. The presenter answers through the ListDataView
 * callbacks: onRefreshShowBean replaces the rows, onLoadShowBean appends them, and onErrorEvent
 * rolls the page back. initViews has to run before the first getData, because it creates the
 * presenter. Tapping a row opens MineDynamicActivity for that row's user id.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.MineDynamicActivity;
import com.renvilia.darling.parent.adapter.MineAttentionMyAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;

/**
 * 谁关注了我
 */

public class MineAttentionMineFragment extends BaseFragment implements UserInfoPresenter.ListDataView {
    private PageStatusLayout mLlPager;
    private XListView mViewListview;
    private UserInfoPresenter presenter;
    private MineAttentionMyAdapter adapter;
    /**
     * Page sent with the next request: 1 starts a fresh list, and each load-more raises it by one.
     */
    private int pageNumber = 1;

    public static MineAttentionMineFragment newInstance() {
        Bundle args = new Bundle();
        MineAttentionMineFragment fragment = new MineAttentionMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_xlistview;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) getView().findViewById(R.id.view_listview);
        // Full-size params with zero margins replace whatever layout params the list had from the
        // layout file.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        mViewListview.setLayoutParams(params);
        mViewListview.setDividerHeight(1);
        // Load-more stays off until a first page proves long enough; onRefreshShowBean decides.
        mViewListview.setPullLoadEnable(false);
        mLlPager = (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        presenter = new UserInfoPresenter(getActivity(), this);
        adapter = new MineAttentionMyAdapter(getActivity());

    }

    @Override
    public void onResume() {
        // Each return to this fragment restarts paging at page 1 and fetches again, so the list
        // follows changes made on other screens.
        pageNumber = 1;
        getData();
        super.onResume();
    }

    public void getData() {
        presenter.getAttentionMe(pageNumber);
    }

    private void initOnClickListener() {
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                getData();
            }
        });
        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row positions run one ahead of adapter indexes, so position 1 reads adapter item
                // 0.
                ShowBean bean = adapter.getItem(position - 1);
                MineDynamicActivity.launch(getActivity(), bean.getUserId());
            }

        });
    }
    @Override
    public void onRefreshShowBean(ArrayList<ShowBean> list) {
        if (list.size() > 0) {
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            // A first page of 10 or more rows turns load-more on, while 9 or fewer leave it off as
            // initViews set it. No shown code turns it off again, so it stays on across later
            // refreshes.
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
            mLlPager.showContent();
        } else {
            mLlPager.showFailed("暂无数据", null);
        }
        // Runs on both branches, so the list leaves its refresh or load state even when the page
        // came back empty.
        mViewListview.stopViews();
    }

    @Override
    public void onLoadShowBean(ArrayList<ShowBean> list) {
        // An empty later page appends nothing, and pageNumber keeps its raised value.
        if (list.size() > 0) {
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String str) {
        // A failed load-more keeps the rows already shown. A failure while on page 1 replaces the
        // screen with the error text.
        mViewListview.stopViews();
        if (pageNumber > 1) {
            // The failed page is requested again on the next load-more.
            pageNumber--;
        } else {
            mLlPager.showFailed(str, null);
        }
    }

    @Override
    public void onErrorEvent(int err, String text) {

    }
}
