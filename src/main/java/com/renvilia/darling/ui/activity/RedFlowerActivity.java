/*
 * Shows a paged, pull-to-refresh list of red flower records under a header that shows the total
 * count. RedFlowerPrerenter loads the data and calls back onRefresh, onMoreLoad, onCount, onError
 * or onEmpty. Refresh results replace the adapter list, load-more results are appended to it, and
 * the refresh, load-more and error callbacks end the list's loading indicator. An empty refresh
 * hides the header and shows the empty layout instead.
 */
package com.renvilia.darling.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.RedFlowerAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.RedFlowerBean;
import com.renvilia.darling.ui.presenter.RedFlowerPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

/**
 * 红花
 */
public class RedFlowerActivity extends BaseActivity implements RedFlowerPrerenter.RedFlowerView {
    private XListView flowerLV;
    private RedFlowerPrerenter redFlowerPrerenter;
    private View headView;
    private TextView countTV;
    private TextView emptyTV;
    private RedFlowerAdapter redFlowerAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_redflower;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();

        //初始化红花列表
        redFlowerPrerenter = new RedFlowerPrerenter(getApplication(), this);
        redFlowerPrerenter.initialize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新数据
        redFlowerPrerenter.refreshList();
    }

    private void initViews() {
        flowerLV = (XListView) findViewById(R.id.lv_flower);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_redflower, null);
        // The header is added before setAdapter, which older ListView versions require.
        flowerLV.addHeaderView(headView);
        countTV = (TextView) headView.findViewById(R.id.tv_count);
        emptyTV = (TextView) headView.findViewById(R.id.tv_empty);
        flowerLV.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                redFlowerPrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                redFlowerPrerenter.loadMore();
            }
        });

        redFlowerAdapter = new RedFlowerAdapter(getActivity());
        flowerLV.setAdapter(redFlowerAdapter);
    }

    @Override
    public void onRefresh(ArrayList<RedFlowerBean> list) {
        // Ends the refresh or load-more indicator before the new data is shown.
        flowerLV.stopViews();
        // Every result replaces the adapter list; an empty one also switches to the empty state.
        redFlowerAdapter.setList(list);
        if (list.size() > 0) {
            // Restores the list view after an earlier empty state.
            findViewById(R.id.layout_empty).setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
        } else {
            onEmpty();
        }
    }

    @Override
    public void onMoreLoad(ArrayList<RedFlowerBean> list) {
        redFlowerAdapter.addList(list);
        flowerLV.stopViews();
    }

    @Override
    public void onCount(int count) {
        SpannableString ss = new SpannableString(getString(R.string.flower_label_count, count));
        // Only characters 1 to length-2 are styled, so the first and last characters of the
        // formatted count text stay plain while those between are drawn 70 px and red; for a
        // 5-character text, indices 1 to 3 change.
        ss.setSpan(new AbsoluteSizeSpan(70), 1, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 1, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countTV.setText(ss);
    }

    @Override
    public void onError(String errorStr) {
        super.onError(errorStr);
        // Without this the list would keep showing its spinner after a failed load.
        flowerLV.stopViews();
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
        headView.setVisibility(View.GONE);
    }
}
