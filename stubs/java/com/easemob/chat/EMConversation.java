// Stand-in for the Easemob chat SDK conversation: the messages exchanged with one user, and how many are unread; not the real SDK.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unread;

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void addMessage(EMMessage message, boolean unreadMessage) {
        messages.add(message);
        if (unreadMessage) {
            unread++;
        }
    }

    public String getUserName() {
        return userName;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }
}
