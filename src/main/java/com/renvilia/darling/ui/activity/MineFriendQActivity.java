/*
 * Shows another user's friends or followers in a grid. The launcher puts `type` and `userId` into
 * the intent, and `initViews` reads them back. On every resume, `type` 0 loads the friend list and
 * any other value loads the care list. Each list method fills the adapter, or shows an empty-state
 * message when the list has no items. Tapping a cell opens `UserOrganizationActivity` for that
 * entry's user id.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.FriendQAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;

import java.util.ArrayList;

public class MineFriendQActivity extends BaseActivity implements
		MainStudentPrerenter.OrganizationFriendOrCareView {

	private GridView mGridview;
	private FriendQAdapter adapter;
	private MainStudentPrerenter prerenter;
	private int type;
	private int userid;

	public static void launch(Context context, int type, int userId) {
		Intent intent = new Intent(context, MineFriendQActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	public int getLayoutResId() {
		return R.layout.activity_mine_friend;
	}

	@Override
	protected void onInitialize(Bundle bundle) {
		initViews();
		// The listener reads `mGridview`, so it must be set up after `initViews` assigns it.
		initClickListener();
	}

	public void initViews() {
		mGridview = (GridView) findViewById(R.id.gridview);
		adapter = new FriendQAdapter(getActivity());
		prerenter = new MainStudentPrerenter(getActivity(), this);
		type = getIntent().getExtras().getInt("type");
		userid = getIntent().getExtras().getInt("userId");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on each resume, so returning to the screen fetches the list again.
		if (type == 0) {
			prerenter.getFriendList(userid, null);
		} else {
			prerenter.careList(userid);
		}
	}

	private void initClickListener() {
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserOrganizationActivity.launch(getActivity(), adapter.getItem(position).getUserId());
			}
		});
	}

	public void getFriendList(ArrayList<FriendBean> list) {

		// The adapter is attached only once there is data; with zero items the grid keeps no
		// adapter and the empty message is shown.
		if (list.size() > 0) {
			adapter.setList(list);
			mGridview.setAdapter(adapter);
		} else {
			showEmpty("他/她 还没有添加过好友");
		}
	}

	public void getCareList(ArrayList<FriendBean> list) {
		if (list.size() > 0) {
			adapter.setList(list);
			mGridview.setAdapter(adapter);
		} else {
			showEmpty("他/她 还没有过粉丝");
		}
	}
}
