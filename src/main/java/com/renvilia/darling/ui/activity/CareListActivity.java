/*
 * Lists the users the current user follows, using MainStudentPrerenter's care list, and opens a
 * user's organization page when a row is tapped. The list is requested again on every onResume
 * with the logged-in user's id, and the result comes back through getCareList.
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

import java.util.ArrayList;

public class CareListActivity extends BaseActivity implements
        MainStudentPrerenter.OrganizationFriendOrCareView {

    private ListView mListView;
    private MainStudentPrerenter prerenter;
    private FriendAdapter adapter;
    private String userId;

    public static void launch(Context context) {
        Intent intent = new Intent(context, CareListActivity.class);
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
        adapter = new FriendAdapter(getActivity());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item straight from the adapter, which is the one attached to the list
                // whenever rows are visible.
                FriendBean friendBean = adapter.getItem(position);
                UserOrganizationActivity.launch(getActivity(),friendBean.getUserId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        // The stored user id must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException before any request is made.
        prerenter.careList(Integer.valueOf(userId));
    }

    @Override
    public void getFriendList(ArrayList<FriendBean> friendList) {

    }

    @Override
    public void getCareList(ArrayList<FriendBean> friendList) {
        // The adapter is attached to the list only once a non-empty result arrives; an empty
        // result shows the empty page instead.
        if (friendList.size() != 0) {
            adapter.setList(friendList);
            mListView.setAdapter(adapter);
        } else {
            showEmpty("您还没有添加过任何关注");
        }


    }
}
