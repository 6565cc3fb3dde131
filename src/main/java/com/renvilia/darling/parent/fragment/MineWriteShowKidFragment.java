/*
 * Lists show-kid posts fetched by UserInfoPresenter.getMyShowKidList in a pull-to-refresh list
 * with paging. onPostCreate builds the views, presenter and adapter, requests the first page, then
 * attaches the listeners. The shared pageNumber field is reset to 1 on refresh and raised on
 * load-more, and getData sends it to the presenter. The presenter answers through the ListDataView
 * callbacks: onRefreshShowBean replaces the adapter's list and onLoadShowBean appends to it. A
 * page status layout switches between loading, content and failed states.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.ShowKidDetailsActivity;
import com.renvilia.darling.parent.adapter.MineShowKidAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;

public class MineWriteShowKidFragment extends BaseFragment implements UserInfoPresenter.ListDataView {

    private XListView mViewListview;
    private UserInfoPresenter presenter;
    private MineShowKidAdapter adapter;
    private PageStatusLayout mLlPager;
    /**
     * Page sent with the next request: starts at 1, is reset to 1 by pull-to-refresh and goes up
     * by one for each load-more.
     */
    private int pageNumber=1;

    public static MineWriteShowKidFragment newInstance(){
        Bundle args = new Bundle();
        MineWriteShowKidFragment fragment = new MineWriteShowKidFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.view_xlistview;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // initViews must run first, because getData uses the presenter it creates and the
        // listeners are attached to the list view it looks up.
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews(){
        mViewListview= (XListView) getView().findViewById(R.id.view_listview);
        // Load-more stays off until a refresh returns more than nine items.
        mViewListview.setPullLoadEnable(false);
        mLlPager= (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        presenter=new UserInfoPresenter(getActivity(),this);
        adapter=new MineShowKidAdapter(getActivity());
        // The loading state stays until a callback replaces it with content or a failure.
        mLlPager.showLoading();
    }

    private void initData() {
        getData();
    }



    private void initOnClickListener() {
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber=1;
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the clicked position minus one, so clicked row 1 opens item
                // 0.
                ShowKidDetailsActivity.launch(getActivity(), adapter.getItem(position-1));
            }
        });
    }

    private void getData() {
        presenter.getMyShowKidList(pageNumber);
    }

    @Override
    public void onRefreshShowBean(ArrayList<ShowBean> list) {
        if(list.size()>0){
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            mLlPager.showContent();
            // Load-more turns on only when a result has ten or more items; a result of 9 leaves it
            // off.
            if(list.size()>9){
                mViewListview.setPullLoadEnable(true);
            }
        }else{
            mLlPager.showFailed("暂无数据",null);
        }
        // Stops the refresh or load indicator in both branches.
        mViewListview.stopViews();
    }

    @Override
    public void onLoadShowBean(ArrayList<ShowBean> list) {
        if(list.size()>0){
           // Appends the page to the adapter's current list in place, then notifies the adapter so
           // the new rows show below the old ones.
           adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String message) {
        // Any error replaces the list with the failed state, with no retry action.
        mLlPager.showFailed(message,null);
    }

    @Override
    public void onErrorEvent(int p,String message) {
    }
}
