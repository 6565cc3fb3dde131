/*
 * Shows a message list in a ListView backed by MessageAdapter, filled by MessagePrerenter through
 * showContent. A tapped item is dispatched on its type. Type 0 opens ChatActivity with the item's
 * user name in the "userId" extra. Type 1 opens the pickup confirmation screen with the item's
 * content. Other types do nothing.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.MessageAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.model.MessageBean;
import com.renvilia.darling.ui.presenter.MessagePrerenter;

import java.util.ArrayList;

public class MessageOldActivity extends BaseActivity implements MessagePrerenter.IMessageView {

    private ListView mMessageListView;
    private MessageAdapter mMessageAdapter;
    private MessagePrerenter mMessagePrerenter;

    public static void launch(Context context) {
        Intent starter = new Intent(context, MessageOldActivity.class);
        // There is no NEW_TASK flag, so the context passed in must be an Activity.
        context.startActivity(starter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_message_old_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // The adapter is created and attached before the presenter requests data, so a result
        // delivered through showContent has somewhere to go.
        initView();
        mMessagePrerenter = new MessagePrerenter(getActivity(), this);
        mMessagePrerenter.initilaize();
        mMessagePrerenter.requestData();
    }

    private void initView() {
        mMessageListView = (ListView) findViewById(R.id.lv_msg);
        mMessageAdapter = new MessageAdapter(getActivity());
        mMessageListView.setAdapter(mMessageAdapter);

        mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageBean messageBean = mMessageAdapter.getItem(position);
                // Only types 0 and 1 are handled; a tap on any other type is ignored.
                if (messageBean.getType() == 0) {
                    // 跳转至聊天页
                    startActivity(new Intent(MessageOldActivity.this, ChatActivity.class).putExtra("userId", messageBean.getUserName()));
                } else if (messageBean.getType() == 1) {
                    // Type-1 items must carry a PickupBean as their content, or this cast throws
                    // ClassCastException.
                    PickupComfirmActivity.launch(getActivity(), (PickupBean) messageBean.getContain());
                }
            }
        });
    }


    @Override
    public void showContent(ArrayList<MessageBean> messages) {
        // Each result replaces the adapter's whole list rather than appending to it.
        mMessageAdapter.setList(messages);
    }
}
