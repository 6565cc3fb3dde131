/*
 * Shows a paged list of the current user's questions, fetched through
 * UserInfoPresenter.getMyQuestionList and drawn by a MineWriteCircleAdapter built with mode 0. A
 * loading state shows until the first reply. Page 1 is requested at creation, pull-to-refresh
 * returns to page 1, and load-more raises pageNumber, all through getData. Replies come through
 * ListDataView: onRefreshShowBean replaces the rows and onLoadShowBean appends them. Tapping a row
 * opens CircleQuestionActivity for that question.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleQuestionActivity;
import com.renvilia.darling.parent.adapter.MineWriteCircleAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;

/**
 * 圈子
 * 我的提问
 */

public class MineWriteQuestionragment extends BaseFragment implements UserInfoPresenter.ListDataView {

    private PageStatusLayout mLlPager;
    private XListView mViewListview;
    private UserInfoPresenter presenter;
    /**
     * Page sent with the next getMyQuestionList call. Refresh sets it to 1 and load-more adds one.
     */
    private int pageNumber = 1;
    private MineWriteCircleAdapter adapter;

    public static MineWriteQuestionragment newInstance() {
        Bundle args = new Bundle();
        MineWriteQuestionragment fragment = new MineWriteQuestionragment();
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
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) getView().findViewById(R.id.view_listview);
        mViewListview.setPullLoadEnable(false);
        mLlPager = (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        presenter = new UserInfoPresenter(getActivity(), this);
        // Mode 0 sets up the shared adapter for question rows; the reply list builds the same
        // adapter with mode 1.
        adapter = new MineWriteCircleAdapter(getActivity(),0);
        // The loading state stays up until the first reply calls showContent or showFailed.
        mLlPager.showLoading();
    }

    private void initData() {
        getData();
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
                // Builds the CircleBean from the tapped row. Row position 1 maps to adapter item
                // 0.
                CircleBean bean=new CircleBean();
                ShowBean mbean = adapter.getItem(position - 1);
                bean.setGroupId(mbean.getGroupId());
                bean.setGroupName(mbean.getGroupName());
                // The row's own id becomes the topic id, turned into text by concatenation, so an
                // id of 42 is sent as "42".
                bean.setTopicId(mbean.getId()+"");
                CircleQuestionActivity.launch(getActivity(),bean);
            }
        });
    }

    private void getData() {
        presenter.getMyQuestionList(pageNumber);
    }

    @Override
    public void onRefreshShowBean(ArrayList<ShowBean> list) {
        if (list.size() > 0) {
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            mLlPager.showContent();
            // A first page of 10 or more rows enables load-more, while 9 or fewer keep it off as
            // initViews left it.
            if (list.size() > 9) {
                mViewListview.setPullLoadEnable(true);
            }
        } else {
            mLlPager.showFailed("暂无数据", null);
        }
        // Ends the pull state on both branches, including an empty first page.
        mViewListview.stopViews();
    }


    @Override
    public void onLoadShowBean(ArrayList<ShowBean> list) {
        // An empty later page adds no rows, and pageNumber keeps its raised value.
        if (list.size() > 0) {
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String str) {
        // Every text error, whatever the page, replaces the screen with the message.
        mLlPager.showFailed(str, null);
    }

    @Override
    public void onErrorEvent(int err, String text) {

    }
}
