/*
 * Shows the signed-in user's organization friends in a list, and tapping a row opens that
 * organization's page. initViews builds the presenter with this activity as its FriendView. Each
 * onResume asks the presenter for the friend list with the stored user id and the string "2", so
 * the list is fetched again whenever the screen comes back, including after returning from the
 * search screen opened by the header's add button. Answers arrive through showFriendList or
 * Failure, which switch the page status layout between the list and a message.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.FriendAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import java.util.ArrayList;

public class FriendQrgListActivity extends BaseActivity implements MainStudentPrerenter.FriendView {

	private ListView mListView;
	private FriendAdapter adapter;
	private MainStudentPrerenter prerenter;
	private String userId;
	private PageStatusLayout mLayoutPageStatus;

	public static void launch(Context context) {
		Intent intent = new Intent(context, FriendQrgListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_friend_org_list;
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {

		initViews();
	}

	public void initViews() {
		mListView = (ListView) findViewById(R.id.listView);

		prerenter = new MainStudentPrerenter(getActivity(), this);

		mLayoutPageStatus = (PageStatusLayout) findViewById(R.id.layout_pageStatus);

		setBarTitle("幼儿园/机构");

		adapter = new FriendAdapter(getActivity());

		getHeadBarView().addRightItem(R.mipmap.ic_add,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FriendSearchAcitvity
								.launch(FriendQrgListActivity.this
										.getActivity());
					}
				});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// A plain ListView with no header row is used here, so the tapped position is used
				// directly as the adapter index.
				UserOrganizationActivity.launch(FriendQrgListActivity.this.getActivity(),adapter.getItem(position).getUserId());
			}
		});
	}

	@Override
	public void showFriendList(ArrayList<FriendBean> list) {

		// A non-empty answer replaces the adapter's data, reattaches the adapter and shows the
		// content. An empty answer shows the fixed "no organization friends" message instead, and
		// whatever list was shown before is left behind it.
		if (list.size() > 0) {
			adapter.setList(list);

			mListView.setAdapter(adapter);

			mLayoutPageStatus.showContent();
		} else {
			mLayoutPageStatus.showFailed("暂无机构好友",null);
		}
	}

	@Override
	public void addFriendSuccess() {

	}

	@Override
	public void deleteFriendSuccess() {

	}

	@Override
	public void Failure(String message) {
		mLayoutPageStatus.showFailed(message, null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The user id is kept as a string and parsed on each resume. An id that is not a decimal
		// integer makes Integer.valueOf throw before any request is sent.
		userId = DarlingApplication.getInstance().getDataProvider().getUserId();

		prerenter.getFriendList(Integer.valueOf(userId), "2");
	}
}
