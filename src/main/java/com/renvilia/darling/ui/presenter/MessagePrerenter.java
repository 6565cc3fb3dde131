/*
 * Builds the message list from the conversations that EMChatManager already holds and gives it to
 * IMessageView. loadConversationList takes a snapshot of the non-empty conversations while holding
 * the conversation table's lock. requestData then expands each conversation into its agent-typed
 * messages plus one entry for the conversation itself, and sorts everything newest first. No
 * network call is made here.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.renvilia.darling.ui.model.MessageBean;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import per.su.gear.fcae.IGearView;

public class MessagePrerenter extends AbsPrerenter {
    private Context mContext;
    private IMessageView mIMessageView;
    private Handler mHandler = new Handler(Looper.getMainLooper());


    public MessagePrerenter(Context context, IMessageView iMessageView) {
        mContext = context;
        mIMessageView = iMessageView;
    }


    public void initilaize() {

    }

    /**
     * The order from loadConversationList does not matter, because the final sort by getDate
     * decides what the view sees.
     */
    public void requestData() {
        ArrayList<MessageBean> list = new ArrayList<>();
        List<EMConversation> conversationList = loadConversationList();
        if (conversationList != null) {
            for (EMConversation emConversation : conversationList) {
                List<EMMessage> messagesList = emConversation.getAllMessages();
                if (messagesList != null) {
                    for (final EMMessage message : messagesList) {
                        // Only messages whose string attribute type equals agent become separate
                        // entries; a missing attribute defaults to the empty string and fails the
                        // check.
                        String type = message.getStringAttribute("type", "");
                        if (!TextUtils.isEmpty(type) && "agent".equals(type)) {
                            list.add(MessageBean.fromMessageByAgent(message));
                        }
                    }
                }
                // Each conversation adds one entry after its agent messages, even when all its
                // messages are agent ones, so one conversation can yield several beans.
                list.add(MessageBean.fromEMConversation(emConversation));
            }
        }

        // Sorts in descending order: for dates 100 and 200, compare(100, 200) returns 1, so 200
        // comes first.
        Collections.sort(list, new Comparator<MessageBean>() {
            @Override
            public int compare(MessageBean con1, MessageBean con2) {

                if (con1.getDate() == con2.getDate()) {
                    return 0;
                } else if (con2.getDate() > con1.getDate()) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });

        mIMessageView.showContent(list);
    }

    /**
     * Returns the non-empty conversations in the table's iteration order.
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // 过滤掉messages seize为0的conversation
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Skipping empty conversations means getLastMessage is only read where at least
                // one message exists.
                if (conversation.getAllMessages().size() != 0)
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first == con2.first) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    public interface IMessageView extends IGearView {
        void showContent(ArrayList<MessageBean> messageBeans);
    }
}
