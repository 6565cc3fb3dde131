/*
 * Lists the circles the user follows, with pull-to-refresh and paged load-more over a shared
 * pageNumber. Each request goes through UserInfoPresenter.getAttentionGroup. Results come back
 * through onRefreshUser, which replaces the adapter's list, or onLoad, which appends to it. A
 * failed load-more rolls the page number back so that page is requested again.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleDetailsActivity;
import com.renvilia.darling.parent.adapter.MineAttentionGroupAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;

public class MineAttentionCircleFragment extends BaseFragment implements UserInfoPresenter.UserListView {
    private XListView mViewListview;
    private UserInfoPresenter presenter;
    /**
     * Starts at 1, and a refresh resets it to 1.
     */
    private int pageNumber = 1;
    private PageStatusLayout mLlPager;
    private MineAttentionGroupAdapter adapter;

    public static MineAttentionCircleFragment newInstance() {
        Bundle args = new Bundle();
        MineAttentionCircleFragment fragment = new MineAttentionCircleFragment();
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
        getData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) getView().findViewById(R.id.view_listview);
        // Makes the list fill its parent with no margins and no dividers.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, 0, 0, 0);
        mViewListview.setDividerHeight(0);
        mViewListview.setLayoutParams(params);
        // Load-more stays off until a first page with more than nine items arrives.
        mViewListview.setPullLoadEnable(false);
        mLlPager = (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        presenter = new UserInfoPresenter(getActivity(), this);
        adapter = new MineAttentionGroupAdapter(getActivity());
    }

    public void getData() {
        presenter.getAttentionGroup(pageNumber);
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
                // pageNumber advances before the request; a failed load rolls it back.
                pageNumber++;
                getData();
            }
        });
        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because position 0 belongs to the list's header row, so adapter
                // items start at position 1.
                CircleDetailsActivity.launch(getActivity(),adapter.getItem(position - 1));
            }
        });
    }

    @Override
    public void onRefreshUser(ArrayList<CircleBean> list) {
        if (list.size() > 0) {
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            // More than nine items turns load-more on; for example, 10 enables it and 9 leaves it
            // as it was. Nothing here turns it off again.
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
            mLlPager.showContent();
        } else {
            // An empty result shows the empty-data message in place of the list.
            mLlPager.showFailed("暂无数据", null);
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String string) {
        mViewListview.stopViews();
        if (pageNumber > 1) {
            // The failed page is requested again on the next load-more.
            pageNumber--;
        } else {
            // Only a first-page failure replaces the list with the error; a failed later page
            // keeps the rows already shown.
            mLlPager.showFailed(string, null);
        }
    }

    @Override
    public void onLoad(ArrayList<CircleBean> list) {
        if (list.size() > 0) {
            // Appends into the adapter's own list; an empty page changes nothing, but load-more
            // remains enabled.
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    /**
     * This error variant is ignored; only the message-only one above updates the list.
     */
    @Override
    public void onErrorEvent(int type, String string) {

    }

}
