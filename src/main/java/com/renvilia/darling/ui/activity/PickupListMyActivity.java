/*
 * Lists the user's own pickup agents in a pull-to-refresh list that can also load more.
 * PickupMyPrerenter loads the first page on start and on each pull, and the next page on each
 * load-more. It reports back through showContent, loadMore, onError and onEmpty. Tapping a row
 * opens PickupComfirmActivity for that PickupBean.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.PickupMyAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.presenter.PickupMyPrerenter;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 * 我的委托代理人
 */
public class PickupListMyActivity extends BaseActivity implements ListPrerenter.IListView {

    private XListView mXListView;
    private PickupMyAdapter pickupMyAdapter;
    private PickupMyPrerenter pickupMyPrerenter;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PickupListMyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pickup_list_my;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        pickupMyPrerenter = new PickupMyPrerenter(getActivity(), this);
        pickupMyPrerenter.initialize();
        // The first page is requested right after initialize, since the list starts empty.
        pickupMyPrerenter.refreshList();
    }

    private void initViews() {
        mXListView = (XListView) findViewById(R.id.lv_pickup);
        pickupMyAdapter = new PickupMyAdapter(getActivity());
        mXListView.setAdapter(pickupMyAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pickupMyPrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                pickupMyPrerenter.loadMore();
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looking the row up through parent.getAdapter() uses the same indexing as
                // position, which counts any header rows the list adds.
                PickupBean pickupBean = (PickupBean) parent.getAdapter().getItem(position);
                PickupComfirmActivity.launch(getActivity(), pickupBean);
            }
        });
    }

    @Override
    public void showContent(ArrayList list) {
        // showContent, loadMore and onError all call stopViews to end the refresh or load-more
        // state.
        mXListView.stopViews();
        findViewById(R.id.layout_empty).setVisibility(View.GONE);
        // A fresh first page replaces the adapter's list, while loadMore appends to it with
        // addList.
        pickupMyAdapter.setList(list);
    }

    @Override
    public void loadMore(ArrayList list) {
        pickupMyAdapter.addList(list);
        mXListView.stopViews();
    }

    @Override
    public void onError(String errorStr) {
        // On error the rows already shown are kept.
        super.onError(errorStr);
        mXListView.stopViews();
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // The empty layout is made visible here and hidden again in showContent when data
        // arrives later.
        findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
    }

}
