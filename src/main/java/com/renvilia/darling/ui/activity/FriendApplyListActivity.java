/*
 * Lists the friend requests for the userId passed in and lets each one be processed through
 * MainStudentPrerenter. The adapter reports a choice through FriendApplyListener, processRequest
 * sends it, and getProcessSuccess fetches the list again with the stored userId.
 * getFriendApplyList fills the adapter and switches the page status between the rows and an empty
 * message.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.FriendApplyAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.widget.PageStatusLayout;

import java.util.ArrayList;

/**
 * Friend requests sent to the user; each can be agreed (1) or refused (2), then the list reloads.
 */
public class FriendApplyListActivity extends BaseActivity implements MainStudentPrerenter.FriendApplyView {

    private FriendApplyAdapter adapter;
    private MainStudentPrerenter prerenter;
    private PageStatusLayout mLayoutPageStatus;
    private String userId;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, FriendApplyListActivity.class);
        // The userId is read back in onInitialize and kept for every reload.
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_friend_list;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("好友申请");
        userId = getIntent().getStringExtra("userId");
        mLayoutPageStatus = (PageStatusLayout) findViewById(R.id.layout_pageStatus);
        prerenter = new MainStudentPrerenter(getActivity(), this);
        adapter = new FriendApplyAdapter(getActivity());
        adapter.setApplyListener(new FriendApplyAdapter.FriendApplyListener() {
            @Override
            public void status(int status, int id) {
                // The request id goes to the presenter as a String; the status is passed exactly
                // as the adapter reports it.
                prerenter.processRequest(String.valueOf(id), status);
            }
        });
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // First load; the result arrives in getFriendApplyList.
        prerenter.friendRequestList(userId);
    }

    @Override
    public void getFriendApplyList(ArrayList<FriendBean> list) {
        adapter.setList(list);
        // The count is read from the adapter after setList, so the empty message appears whenever
        // the new list yields no rows.
        if (adapter.getCount() > 0) {
            mLayoutPageStatus.showContent();
        } else {
            mLayoutPageStatus.showFailed("暂无好友申请", null);
        }
    }

    @Override
    public void getProcessSuccess() {
        // Reloads with the same userId, so the processed request is shown in its new state.
        prerenter.friendRequestList(userId);
    }
}
