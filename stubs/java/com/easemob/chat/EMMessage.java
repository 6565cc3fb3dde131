// Stand-in for the Easemob chat SDK message: body, sender, receiver, time and string attributes; not the real SDK.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final Type type;
    private final boolean received;
    private String partner;
    /**
     * Attributes hold only strings here, while the SDK's message also takes int, boolean and JSON
     * attribute values.
     */
    private final Map<String, String> attributes = new HashMap<String, String>();
    private MessageBody body;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();

    private EMMessage(Type type, boolean received) {
        this.type = type;
        this.received = received;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, false);
    }

    /** The copy the receiver gets. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, true);
        copy.attributes.putAll(attributes);
        copy.body = body;
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.partner = from;
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    /** The other party: the receiver of a sent message, the account that sent a received one. */
    public String getUserName() {
        return received ? partner : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    public enum Type {
        /**
         * Only TXT exists here; the SDK's Type also has image, voice, video, location, file and
         * command messages.
         */
        TXT
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }
}
