/*
 * Shows a paged list of coin records of list type "2", fetched through
 * UserInfoPresenter.getMiCoinList and drawn by a MineRichAdapter built with mode 2. The first page
 * is requested at creation. Pull-to-refresh resets pageNumber to 1 and load-more raises it, both
 * through getData. Replies arrive through MiCoinListView: onRefresh replaces the rows and onLoad
 * appends them. Both error callbacks end in the same rollback of the page.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.MineRichAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.RichBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;

public class MineRichsExpendFragment extends BaseFragment implements UserInfoPresenter.MiCoinListView {
    private PageStatusLayout mLlPager;
    private XListView mViewListview;
    private MineRichAdapter adapter;
    private UserInfoPresenter presenter;
    private int pageNumber = 1;

    public static MineRichsExpendFragment newInstance() {
        MineRichsExpendFragment fragment = new MineRichsExpendFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_xlistview_normal;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) getView().findViewById(R.id.view_listview);
        // Load-more starts off; onRefresh turns it on once a first page has at least 10 rows.
        mViewListview.setPullLoadEnable(false);
        mLlPager = (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        // Mode 2 pairs this adapter with the "2" list type requested in getData.
        adapter = new MineRichAdapter(getActivity(), 2);
        presenter = new UserInfoPresenter(getActivity(), this);
    }

    private void initData() {
        getData();
    }

    private void getData() {
        presenter.getMiCoinList("2", pageNumber);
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
    }

    @Override
    public void onRefresh(ArrayList<RichBean> list) {
        if (list.size() > 0) {
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            // Ten or more rows enable load-more, while 9 or fewer leave it off. Once on, no shown
            // code turns it off.
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
            mLlPager.showContent();
        } else {
            mLlPager.showFailed("暂无数据", null);
        }
        // Ends the list's pull state on both branches, including an empty result.
        mViewListview.stopViews();
    }

    @Override
    public void onLoad(ArrayList<RichBean> list) {
        // An empty later page adds nothing, and pageNumber stays at the raised value.
        if (list.size() > 0) {
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String str) {
        // After a failed page 3, pageNumber drops back to 2 and the rows already shown stay. A
        // failure while on page 1 replaces the screen with the message.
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
        // Coded errors reuse the text-only path, so they get the same rollback and message.
        onErrorEvent(text);
    }
}
