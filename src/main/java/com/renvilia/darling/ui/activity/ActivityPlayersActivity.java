/*
 * Shows the participants of one activity in a grid. The activity bean from the intent is handed to
 * ActivityplayersPrerenter, whose queryList result arrives in showContent and replaces the
 * adapter's list. The screen is started for a result with request code 1007.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ActivityplayersAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.ActivitierBean;
import com.renvilia.darling.ui.entity.ActivityBean;
import com.renvilia.darling.ui.presenter.ActivityplayersPrerenter;

import java.util.ArrayList;

public class ActivityPlayersActivity extends BaseActivity implements
		ActivityplayersPrerenter.ActivityplayersView {

	private ActivityplayersPrerenter studentSelectPrerenter;
	private GridView mBabyGv;
	private ActivityplayersAdapter adapter;

	/**
	 * 启动Activity
	 * 
	 * @param context
	 * @param activityBean
	 *            活动数据对象
	 */
	public static void launch(Activity context, ActivityBean activityBean) {
		Intent intent = new Intent(context, ActivityPlayersActivity.class);
		intent.putExtra("ActivityBean", activityBean);
		context.startActivityForResult(intent, 1007);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_activity_players;
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		initViews();
		initOnClickListener();
		studentSelectPrerenter = new ActivityplayersPrerenter(getActivity(),
				this);
		ActivityBean activityBean = (ActivityBean) getIntent()
				.getSerializableExtra("ActivityBean");
		studentSelectPrerenter.initialize(activityBean);
		studentSelectPrerenter.queryList();
	}

	public void initViews() {
		mBabyGv = (GridView) findViewById(R.id.baby_gv);
		adapter = new ActivityplayersAdapter(getActivity());
		mBabyGv.setAdapter(adapter);
	}

	/**
	 * OnClickListener
	 */
	private void initOnClickListener() {
		// Taps on grid items are received but do nothing.
		mBabyGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	/**
	 * Keeps only entries whose student name contains str and makes them the adapter's new list,
	 * e.g. names Lily, Lin and Tom with str "Li" leave Lily and Lin. It filters what the adapter
	 * currently holds, so a second call narrows that result further; an empty str keeps every
	 * entry.
	 */
	private void screenData(String str) {
		ArrayList<ActivitierBean> beanArrayList = adapter.getList();
		ArrayList<ActivitierBean> screenResult = new ArrayList<>();
		for (ActivitierBean activitierBean : beanArrayList) {
			if (activitierBean.getStudentName().contains(str)) {
				screenResult.add(activitierBean);
			}
		}
		adapter.setList(screenResult);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showContent(ArrayList<ActivitierBean> activitierBeanArrayList) {
		adapter.setList(activitierBeanArrayList);
	}
}
