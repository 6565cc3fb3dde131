/*
 * Holds one row of a message list, built either from a chat conversation's latest message (type 0)
 * or from a pickup-request message carrying a JSON payload (type 1). Avatar and display name come
 * from the custom string attributes "ZZavatar" and "ZZname" on the chat message, defaulting to ""
 * when those attributes are absent. The remaining members are plain accessors.
 */
package com.renvilia.darling.ui.model;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.renvilia.darling.ui.entity.PickupBean;

/**
 * 消息实体
 * <br>
 */
public class MessageBean {
    private String avatar;
    private String userNick;
    private long date;
    private String lastMsg;
    private int type;//0普通消息1代接确认消息
    /**
     * For type 1 this holds the parsed PickupBean, or null. Nothing sets it for type 0, so it
     * stays null there.
     */
    private Object contain;
    private String userName;
    /**
     * 是否已读 true为已读,false未读
     */
    private boolean isReaded;

    /**
     * 由会话的最后一条消息生成普通消息
     */
    public static MessageBean fromEMConversation(EMConversation conversation) {
        MessageBean messageBean = new MessageBean();
        // Each field is read from the conversation's last message; the nickname comes from the
        // same message's attribute rather than from the conversation.
        messageBean.setAvatar(conversation.getLastMessage().getStringAttribute("ZZavatar", ""));
        messageBean.setUserNick(conversation.getLastMessage().getStringAttribute("ZZname", ""));
        // The conversation's user name identifies the chat partner; avatar and nick are only
        // display values.
        messageBean.setUserName(conversation.getUserName());
        messageBean.setDate(conversation.getLastMessage().getMsgTime());
        // The preview text is whatever the message body's toString gives.
        messageBean.setLastMsg(conversation.getLastMessage().getBody().toString());
        messageBean.setType(0);
        return messageBean;
    }

    /**
     * 获取代接确认消息
     */
    public static MessageBean fromMessageByAgent(EMMessage msg) {
        MessageBean rtn = new MessageBean();
        rtn.setType(1);
        rtn.setUserName(msg.getUserName());
        rtn.setUserNick("代接确认");
        rtn.setAvatar(msg.getStringAttribute("ZZavatar", ""));
        // The "agent" attribute holds the pickup request as JSON. When it is absent the default ""
        // is parsed, and Gson returns null for empty input.
        PickupBean pickupBean = new Gson().fromJson
                (msg.getStringAttribute("agent", ""), PickupBean.class);
        // When there is no payload, date stays 0 and lastMsg stays null. The nick is still the
        // fixed label and contain is set to null.
        if (pickupBean != null) {
            rtn.setDate(pickupBean.getCreateDate());
            // The preview is the sender's ZZname followed by the fixed request text. An empty
            // ZZname leaves only that fixed text.
            rtn.setLastMsg(msg.getStringAttribute("ZZname", "") + "请求您接走宝宝");
        }
        rtn.setContain(pickupBean);
        return rtn;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setContain(Object contain) {
        this.contain = contain;
    }

    public Object getContain() {
        return contain;
    }
}
