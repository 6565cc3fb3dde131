// Stand-in for the (forked) EaseUI entry point: holds the app context, the message-key settings, the user profile provider and the notifier; not the real library.
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private Context appContext;
    private EaseChatMsgCfg chatMsgCfg = new EaseChatMsgCfg(null, null);
    private EaseUserProfileProvider userProfileProvider;
    private EaseNotifier notifier;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized boolean init(Context context) {
        appContext = context.getApplicationContext();
        notifier = new EaseNotifier(appContext);
        return true;
    }

    public EaseChatMsgCfg getEaseChatMsgCfg() {
        return chatMsgCfg;
    }

    public void setEaseChatMsgCfg(EaseChatMsgCfg cfg) {
        chatMsgCfg = cfg;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public synchronized EaseNotifier getNotifier() {
        return notifier;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
