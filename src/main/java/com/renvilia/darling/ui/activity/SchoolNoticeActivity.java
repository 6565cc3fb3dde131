/*
 * Lists school notices with pull-to-refresh and paged loading through a SchoolNoticePrerenter.
 * Results come back through the IListView callbacks: showContent replaces the rows and hides the
 * empty layout, loadMore appends, and onEmpty shows the placeholder. A row tap opens
 * SchoolNoticeDetailsActivity with the tapped notice.
 */
package com.renvilia.darling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.SchoolNoticeListAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.SchoolNoticeBean;
import com.renvilia.darling.ui.presenter.SchoolNoticePrerenter;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class SchoolNoticeActivity extends BaseActivity implements ListPrerenter.IListView {

    private SchoolNoticePrerenter mSchoolNoticePrerenter;

    private SchoolNoticeListAdapter mNewsListAdapter;

    private XListView mXListView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_shchool_notice_list;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // initViews runs first so the adapter exists when the presenter starts delivering results.
        initViews();
        mSchoolNoticePrerenter = new SchoolNoticePrerenter(getActivity(), this);
        mSchoolNoticePrerenter.initialize();
        mSchoolNoticePrerenter.refreshList();
    }

    private void initViews() {
        mXListView = (XListView) findViewById(R.id.lv_notice);
        mNewsListAdapter = new SchoolNoticeListAdapter(getActivity());
        mXListView.setAdapter(mNewsListAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts the list from its first page. onLoadMore below asks for the
                // following page instead.
                mSchoolNoticePrerenter.refreshList();
            }

            @Override
            public void onLoadMore() {
                mSchoolNoticePrerenter.loadMore();
            }
        });

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The lookup goes through the clicked view's adapter, so the position matches the
                // adapter that reported the click.
                SchoolNoticeBean noticeBean = (SchoolNoticeBean) adapterView.getAdapter().getItem(position);
                SchoolNoticeDetailsActivity.launch(getActivity(), noticeBean);
            }
        });
    }

    @Override
    public void showContent(ArrayList list) {
        findViewById(R.id.layout_empty).setVisibility(View.GONE);
        // setList replaces any earlier rows, while loadMore's addList keeps them and appends.
        mNewsListAdapter.setList(list);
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
        // The refresh or load-more state is ended even when the request fails.
        mXListView.stopViews();
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // Once shown, the empty layout stays visible until showContent gets data.
        findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
    }
}
