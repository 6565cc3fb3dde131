/*
 * Hosts the message screen: a conversation list fragment in fl_msg, a header button that opens the
 * friend list, and a friend-request banner. The presenter fetches the friend-request list for the
 * current user id in onInitialize and again in every onResume. Its answer comes back through
 * getFriendApplyList, which shows the banner with a count or hides it. initViews must assign the
 * banner views before any request is sent, because the callback writes to them.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.fragment.ConversationListFragment;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;

import java.util.ArrayList;

/**
 * Description: 消息列表
 */
public class MessageActivity extends BaseActivity implements MainStudentPrerenter.FriendApplyView {

    private ListView mMessageListView;
    private TextView mTvFriendNum;
    private LinearLayout mLayoutFriend;
    private MainStudentPrerenter prerenter;
    private String userId;
    private ConversationListFragment conversationListFragment;

    public static void launch(Context context) {
        Intent starter = new Intent(context, MessageActivity.class);
        // This flag lets callers start the screen from a non-Activity Context, which Android
        // requires when no task is given.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("消息");
        getHeadBarView().addRightItem(R.mipmap.ic_friends, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FriendListActivity.launch(getActivity());
            }
        });
        prerenter = new MainStudentPrerenter(getActivity(), this);
        initViews();

        conversationListFragment = new ConversationListFragment();
        replaceFragment(R.id.fl_msg, conversationListFragment);
        conversationListFragment.setConversationListItemClickListener(new ConversationListFragment.EaseConversationListItemClickListener() {

            @Override
            public void onListItemClicked(EMConversation conversation) {
                // The conversation's user name is passed as both arguments to ChatActivity.launch.
                ChatActivity.launch(MessageActivity.this, conversation.getUserName(), conversation.getUserName());
            }
        });
//获取好友请求列表
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        // The request is sent only after initViews, so the result finds mLayoutFriend and
        // mTvFriendNum assigned.
        prerenter.friendRequestList(userId);
        mLayoutFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the userId field when it happens, so it uses the latest value
                // stored by onResume.
                FriendApplyListActivity.launch(getActivity(), userId);
            }
        });
    }


    public void initViews() {
        mTvFriendNum = (TextView) findViewById(R.id.tv_friend_num);
        mLayoutFriend = (LinearLayout) findViewById(R.id.layout_friend);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user id is read again and the list refetched on each resume, so the banner reflects
        // changes made while another screen was in front.
        userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        prerenter.friendRequestList(userId);
    }

    @Override
    public void getFriendApplyList(ArrayList<FriendBean> applyList) {
        // With 3 pending requests the banner shows friend_apply_num formatted with 3; an empty
        // list hides the whole row with GONE.
        if (applyList.size() > 0) {
            mLayoutFriend.setVisibility(View.VISIBLE);
            String friendApplyMun = getResources().getString(R.string.friend_apply_num);
            mTvFriendNum.setText(String.format(friendApplyMun, applyList.size()));
        } else {
            mLayoutFriend.setVisibility(View.GONE);
        }
    }

    /**
     * FriendApplyView requires this callback; this screen takes no action on it.
     */
    @Override
    public void getProcessSuccess() {

    }
}
