// Stand-in for the EaseUI chat screen: a list of the conversation's messages with an input and a send button,
// built in code (no layout resources); sends through EMChatManager and shows new messages from the other side; not the real library.
package com.easemob.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMEventListener {
    protected String toChatUsername;
    protected EMConversation conversation;
    protected ListView listView;
    protected EditText inputView;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private ArrayAdapter<String> adapter;
    private EaseChatFragmentListener chatFragmentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Only the userId argument is read, so every chat here is a one-to-one chat; the EaseUI
        // fragment also reads a chat type argument for group and room chats.
        toChatUsername = getArguments() == null ? null : getArguments().getString("userId");
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        inputBar.addView(send);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    sendTextMessage(text);
                    inputView.setText("");
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleLongClick(messages.get(position));
                }
                return true;
            }
        });
        refresh();
        return root;
    }

    protected void sendTextMessage(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toChatUsername);
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, null);
        refresh();
    }

    /** Shows each message as "nickname: text"; the nickname comes from the message, then the profile provider, then the account. */
    protected void refresh() {
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.clear();
        String nickKey = EaseUI.getInstance().getEaseChatMsgCfg().getMsgNickKey();
        for (EMMessage message : messages) {
            String name = message.getStringAttribute(nickKey, null);
            if (TextUtils.isEmpty(name) && EaseUI.getInstance().getUserProfileProvider() != null) {
                EaseUser user = EaseUI.getInstance().getUserProfileProvider().getUser(message.getFrom());
                name = user == null ? null : user.getNick();
            }
            adapter.add((TextUtils.isEmpty(name) ? message.getFrom() : name) + ": " + message.getBody());
        }
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only new-message events are registered here; the EaseUI fragment also listens for
        // offline messages and delivery and read receipts.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        final EMMessage message = (EMMessage) event.getData();
        // A message for another chat is dropped here, while the EaseUI fragment passes it to the
        // notifier; the match also uses the sender even for group messages, where EaseUI compares
        // the group.
        if (toChatUsername == null || !toChatUsername.equals(message.getUserName()) || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onReceiveMessage(message);
                }
                if (listView != null) {
                    refresh();
                }
            }
        });
    }

    /** Hides the keyboard; the host activity closes the screen. */
    public void onBackPressed() {
        if (inputView != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        void onReceiveMessage(EMMessage message);
    }
}
