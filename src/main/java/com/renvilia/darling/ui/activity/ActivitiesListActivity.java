/*
 * Shows a pageable list of activities, with pull-to-refresh and load-more both forwarded to
 * ActivityListPrerenter, which reports back through the IListView callbacks. showContent replaces
 * the adapter's list while loadMore appends to it, and a tap on a row opens
 * ActivityDetailsActivity for that item. The isFirstLoad flag decides whether an error replaces
 * the whole page with a retry screen or leaves the list already shown in place.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ActivityAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.ActivityBean;
import com.renvilia.darling.ui.presenter.ActivityListPrerenter;
import com.renvilia.darling.ui.presenter.face.ListPrerenter;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import java.util.ArrayList;

import per.su.gear.widget.XListView;

public class ActivitiesListActivity extends BaseActivity implements
		ListPrerenter.IListView {

	private ActivityAdapter activityAdapter;
	private XListView mXListView;
	/**
	 * Cleared by the first showContent or loadMore; while it is true, onError takes over the page
	 * with the failure view.
	 */
	private boolean isFirstLoad = true;// 是否首次加载

	private ActivityListPrerenter activityListPrerenter;
	private PageStatusLayout pageStatusLayout;

	/**
	 * 启动Activity
	 * 
	 * @param context
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent(context, ActivitiesListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_activity_list;
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		initViews();
		// Views are built first so the presenter's callbacks have targets; the list listeners read
		// this field only when they fire, so assigning it afterwards is enough.
		activityListPrerenter = new ActivityListPrerenter(getActivity(), this);
		activityListPrerenter.initialize();
		// The loading view covers the page until the first refresh answers with content, empty or
		// error.
		pageStatusLayout.showLoading();
		activityListPrerenter.refreshList();
	}

	/**
	 * init views
	 */
	private void initViews() {
		pageStatusLayout = (PageStatusLayout) findViewById(R.id.ll_pager);
		mXListView = (XListView) findViewById(R.id.lv_activity);
		activityAdapter = new ActivityAdapter(getActivity());
		mXListView.setAdapter(activityAdapter);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				activityListPrerenter.refreshList();
			}

			@Override
			public void onLoadMore() {
				activityListPrerenter.loadMore();
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityBean activityBean = (ActivityBean) parent.getAdapter()
						.getItem(position);
				ActivityDetailsActivity.launch(getActivity(), activityBean);
			}
		});

	}

	@Override
	public void showContent(ArrayList data) {
		isFirstLoad = false;
		pageStatusLayout.showContent();
		activityAdapter.setList(data);
		mXListView.stopViews();
	}

	@Override
	public void loadMore(ArrayList data) {
		isFirstLoad = false;
		activityAdapter.addList(data);
		mXListView.stopViews();
	}

	@Override
	public void onError(String errorStr) {
		// Errors after the first load leave the shown list in place; the indicators stop either way.
		mXListView.stopViews();
		if (isFirstLoad) {
			pageStatusLayout.showFailed(errorStr, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pageStatusLayout.showLoading();
					activityListPrerenter.refreshList();
				}
			});
		}
	}

	@Override
	public void onEmpty() {
		// isFirstLoad is left as it was, so an error after an empty result still shows the failure
		// page if nothing has ever loaded.
		pageStatusLayout.showEmpty(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageStatusLayout.showLoading();
				activityListPrerenter.refreshList();
			}
		});

	}

}
