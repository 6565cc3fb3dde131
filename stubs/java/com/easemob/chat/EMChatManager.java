// Stand-in for the Easemob chat SDK manager: a local in-memory chat service for this process. Login succeeds for any
// non-empty account; a sent message is kept in the sender's conversation and handed to the receiver, at once if the
// receiver is the logged-in user (new message), otherwise when the receiver next logs in (offline message); not the real SDK.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<String, List<EMMessage>> pending = new HashMap<String, List<EMMessage>>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Calls back on the calling thread before returning, and offline messages reach listeners
     * right after onSuccess; the SDK logs in asynchronously and calls back from its own thread.
     */
    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.length() == 0 || password == null || password.length() == 0) {
            callback.onError(-1005, "username or password is empty");
            return;
        }
        List<EMMessage> offline;
        synchronized (this) {
            currentUser = user;
            offline = pending.remove(user);
        }
        callback.onSuccess();
        if (offline != null) {
            for (EMMessage message : offline) {
                receive(message, EMNotifierEvent.Event.EventOfflineMessage);
            }
        }
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        String key = currentUser == null ? "" : currentUser;
        Hashtable<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }

    public synchronized EMConversation getConversation(String userName) {
        Hashtable<String, EMConversation> conversations = getAllConversations();
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The callback runs on the calling thread before this returns, unlike the SDK, which sends
     * asynchronously.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String to = message.getTo();
        boolean toSelf;
        synchronized (this) {
            if (currentUser == null || to == null || to.length() == 0) {
                if (callback != null) {
                    callback.onError(-1, currentUser == null ? "not logged in" : "no receiver");
                }
                return;
            }
            message.setFrom(currentUser);
            message.setMsgTime(System.currentTimeMillis());
            getConversation(to).addMessage(message, false);
            toSelf = to.equals(currentUser);
            if (!toSelf) {
                List<EMMessage> box = pending.get(to);
                if (box == null) {
                    box = new ArrayList<EMMessage>();
                    pending.put(to, box);
                }
                box.add(message.receivedCopy());
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (toSelf) {
            receive(message.receivedCopy(), EMNotifierEvent.Event.EventNewMessage);
        }
    }

    private void receive(EMMessage message, EMNotifierEvent.Event event) {
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (this) {
            getConversation(message.getUserName()).addMessage(message, true);
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        // Listeners run on the thread that sent the message or logged in, not on an SDK thread.
        for (EMEventListener listener : targets) {
            listener.onEvent(new EMNotifierEvent(event, message));
        }
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }
}
