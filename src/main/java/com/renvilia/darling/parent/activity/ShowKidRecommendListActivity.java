/*
 * Lists recommended posts for the id passed as the "id" extra, titled by the "title" extra, ten
 * per page. Pull-to-refresh resets pageNumber to 1 and load-more increments it, each calling
 * getShowKidData. ShowKidPrerenter answers through onRefresh, which replaces the list, or onLoad,
 * which appends to it. The adapter is attached to the list view only when a refresh brings at
 * least one item.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.ShowKidCategoryAdapter;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;

import java.util.ArrayList;

import com.renvilia.darling.ui.widget.PageStatusLayout;
import per.su.gear.widget.XListView;

/**
 * 推荐列表
 */
public class ShowKidRecommendListActivity extends BaseActivity implements ShowKidPrerenter.ListDataView {

    /**
     * Sent with every request; read once from the intent in initData.
     */
    private String mPropertyId;
    private String mTitle;
    private int pageNumber = 1;

    public static void launch(Context context, String id,String title){
        Intent intent = new Intent(context, ShowKidRecommendListActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    private XListView mViewListview;
    private PageStatusLayout mLlPager;

    private ShowKidCategoryAdapter adapter;

    private ShowKidPrerenter prerenter;

    @Override
    public int getLayoutResId() {
        return R.layout.view_xlistview;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mViewListview = (XListView) findViewById(R.id.view_listview);
        // Load-more is off until a refresh returns a full page.
        mViewListview.setPullLoadEnable(false);
        mLlPager = (PageStatusLayout) findViewById(R.id.ll_pager);

        prerenter = new ShowKidPrerenter(getActivity(), this);
        adapter = new ShowKidCategoryAdapter(getActivity());
    }

    private void initData(){
        mPropertyId = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
        setBarTitle(mTitle);
        getShowKidData();
    }

    private void getShowKidData(){
        // The last argument is the page size; onRefresh checks it with size > 9.
        prerenter.getShowKidRecommend(mPropertyId, pageNumber, 10);
    }

    private void initOnClickListener() {
        mViewListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getShowKidData();
            }

            @Override
            public void onLoadMore() {
                // Advances before the request, e.g. from 1 to 2 on the first load-more.
                pageNumber++;
                getShowKidData();
            }
        });
    }


    @Override
    public void onLoad(ArrayList<ShowBean> list) {
        if(list.size() > 0){
            adapter.getList().addAll(list);
            // Notifies the adapter after appending, which redraws the list in place.
            adapter.notifyDataSetChanged();
        }
        mViewListview.stopViews();
    }

    @Override
    public void onRefresh(ArrayList<ShowBean> list) {
        if(list.size() > 0){
            adapter.setList(list);
            mViewListview.setAdapter(adapter);
            // With a page size of ten, a list of ten turns load-more on; nine or fewer leaves it
            // off.
            if(list.size() > 9){
                mViewListview.setPullLoadEnable(true);
            }
        }
        showContent();
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(String msg) {
        // Ends the refresh or load-more state so the list is not left waiting after a failed
        // request.
        mViewListview.stopViews();
    }

    @Override
    public void onErrorEvent(int type, String msg) {
        mViewListview.stopViews();
    }

}
