/*
 * Stores an avatar key and a nickname key for messages; the getters return an empty string in
 * place of null, so callers never get null.
 */
package com.easemob.easeui.controller;

public class EaseChatMsgCfg {
    private String msgNickKey;
    private String msgAavatarKey;
    /**
     * Argument order is avatar key first, then nick key.
     */
    public EaseChatMsgCfg(String msgAavatarKey, String msgNickKey){
        this.msgAavatarKey=msgAavatarKey;
        this.msgNickKey=msgNickKey;
    }
    public String getMsgNickKey() {
        return msgNickKey==null?"":msgNickKey;
    }

    public void setMsgNickKey(String msgNickKey) {
        this.msgNickKey = msgNickKey;
    }

    public String getMsgAavatarKey() {
        return msgAavatarKey==null?"":msgAavatarKey;
    }

    public void setMsgAavatarKey(String msgAavatarKey) {
        this.msgAavatarKey = msgAavatarKey;
    }
}
