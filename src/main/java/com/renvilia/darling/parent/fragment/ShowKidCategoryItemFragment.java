/*
 * Shows one category of show-kid posts, chosen by the type id given to newInstance, in a
 * pull-to-refresh list. onPostCreate sets up the views, the adapter and a ShowKidPrerenter, reads
 * the type id, requests the first results, then attaches the listeners. Refresh and load-more both
 * go through onRefreshById and onLoadById, which add the city from BDLocationHelper only when the
 * type id is "7". No page number is kept here. The presenter answers through onRefresh, which
 * replaces the adapter list, or onLoad, which appends to it. An EventBus ShipCategoryEvent can
 * start an automatic refresh.
 */
package com.renvilia.darling.parent.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.ShowKidDetailsActivity;
import com.renvilia.darling.parent.adapter.ShowAdapter;
import com.renvilia.darling.parent.base.BaseFragment;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.event.ShipCategoryEvent;
import com.renvilia.darling.parent.helper.BDLocationHelper;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;
import de.greenrobot.event.Subscribe;

public class ShowKidCategoryItemFragment extends  BaseFragment implements ShowKidPrerenter.ListDataView{

    private XListView mViewListview;
    private ShowKidPrerenter prerenter;
    private ShowAdapter adapter;
    private PageStatusLayout mLlPager;
    /**
     * Set in initData before any request is made. onRefreshById and onLoadById call typeid.equals,
     * so calling either one before initData would throw a NullPointerException.
     */
    private String typeid;
    public static ShowKidCategoryItemFragment newInstance(String typeid){
        Bundle args = new Bundle();
        ShowKidCategoryItemFragment fragment = new ShowKidCategoryItemFragment();
        // The "typeId" key must match the key initData reads back.
        args.putString("typeId", typeid);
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

    public void initViews(){
        mViewListview= (XListView) getView().findViewById(R.id.view_listview);
        mLlPager= (PageStatusLayout) getView().findViewById(R.id.ll_pager);
        mViewListview.setPullLoadEnable(false);
        mViewListview.setPullRefreshEnable(true);
        adapter=new ShowAdapter(getActivity());
        prerenter=new ShowKidPrerenter(getActivity(),this);
        // The adapter is attached at once, before any data arrives, and attached again on each
        // non-empty refresh.
        mViewListview.setAdapter(adapter);
        mLlPager.showLoading();
    }

    public void initOnClickListener(){
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                onRefreshById();
            }

            @Override
            public void onLoadMore() {
                onLoadById();
            }
        });

        mViewListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked row 1 maps to adapter item 0, because one is subtracted from the
                // position.
                ShowKidDetailsActivity.launch(getActivity(), adapter.getItem(position-1));
            }
        });
    }

    public void initData(){
        typeid=getArguments().getString("typeId");
        onRefreshById();
    }

    private void onRefreshById() {
        // For type id "7" the current city is sent as well; every other id sends the type id
        // alone.
        if(typeid.equals("7")) {
            prerenter.onRefresh(typeid, BDLocationHelper.getInstance().getCity());
        }else {
            prerenter.onRefresh(typeid);
        }
    }

    /**
     * Uses the same split as onRefreshById for the next batch; no page number is passed from here.
     */
    private void onLoadById() {
        if(typeid.equals("7")) {
            prerenter.onLoad(typeid, BDLocationHelper.getInstance().getCity());
        }else {
            prerenter.onLoad(typeid);
        }
    }

    @Override
    public void onLoad(ArrayList<ShowBean> list) {
        // A null or empty batch leaves the rows unchanged but still stops the indicators.
        if(list!=null&&list.size()>0){
            adapter.getList().addAll(list);
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();

    }

    @Override
    public void onRefresh(ArrayList<ShowBean> list) {
        if(list.size()>0){
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            // Load-more turns on only once a refresh brings more than nine items, for example 10.
            if(list.size()>9){
                mViewListview.setPullLoadEnable(true);
            }
            mLlPager.showContent();
        }else{
            // An empty refresh shows the failed state with its message.
            mLlPager.showFailed("暂无该栏目内容",null);
        }
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String message) {
        // With no adapter list, the failed panel offers a retry that reruns initData, which reads
        // the type id again and refreshes. Otherwise a toast shows the message and the indicators
        // stop, and the rows already shown stay on screen.
        if(adapter.getList() == null){
            mLlPager.showFailed(message + ",点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }else{
            ToastUtils.showshort(getActivity(),message);
            mViewListview.stopViews();
        }

    }

    @Override
    public void onErrorEvent(int position,String message) {

    }

    @Subscribe
    public void onEventMainThread(ShipCategoryEvent event){
        // Only an event whose current index is 0 triggers autoRefresh; all other values are
        // ignored.
        if(event.getmCurrent() == 0)
            mViewListview.autoRefresh();
    }
}
