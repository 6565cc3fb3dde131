/*
 * Lists school news with pull-to-refresh and load-more paging, driven by a SchoolNewPrerenter. The
 * presenter answers through the IListView methods: showContent replaces the adapter's rows,
 * loadMore appends to them, and onEmpty shows a placeholder. Tapping a row opens
 * SchoolNewsDetailsActivity with that item.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.NewsListAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.SchoolNewsBean;
import com.renvilia.darling.ui.presenter.SchoolNewPrerenter;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class SchoolNewsListActivity extends BaseActivity implements ListPrerenter.IListView {

    private SchoolNewPrerenter mSchoolNewPrerenter;

    private NewsListAdapter mNewsListAdapter;

    private XListView mXListView;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, SchoolNewsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Views and adapter are set up before the presenter exists, so its first results find the
        // adapter ready. initialize runs before the first refreshList.
        initViews();
        mSchoolNewPrerenter = new SchoolNewPrerenter(getActivity(), this);
        mSchoolNewPrerenter.initialize();
        mSchoolNewPrerenter.refreshList();
    }

    private void initViews() {
        mXListView = (XListView) findViewById(R.id.lv_news);
        mNewsListAdapter = new NewsListAdapter(getActivity());
        mXListView.setAdapter(mNewsListAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads from the start, and the result comes back through
                // showContent.
                mSchoolNewPrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                // The next page comes back through loadMore and is appended to the rows already
                // shown.
                mSchoolNewPrerenter.loadMore();
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is taken from the adapter the clicked list reports, not from
                // mNewsListAdapter directly. That way the position is resolved against the same
                // adapter that produced the click.
                SchoolNewsBean newsBean = (SchoolNewsBean) adapterView.getAdapter().getItem(position);
                SchoolNewsDetailsActivity.launch(getActivity(), newsBean);
            }
        });
    }

    @Override
    public void showContent(ArrayList list) {
        findViewById(R.id.layout_empty).setVisibility(View.GONE);
        mNewsListAdapter.setList(list);
        // stopViews ends the refresh and load-more states. showContent, loadMore and onError each
        // call it after handling their result.
        mXListView.stopViews();
    }

    @Override
    public void loadMore(ArrayList list) {
        mNewsListAdapter.addList(list);
        mXListView.stopViews();
    }

    @Override
    public void onError(String errorStr) {
        super.onError(errorStr);
        mXListView.stopViews();
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // The empty placeholder is made visible here; a later non-empty refresh hides it again in
        // showContent.
        findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
    }
}
