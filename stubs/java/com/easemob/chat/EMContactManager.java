// Stand-in for the Easemob chat SDK contact manager: keeps the contact listener; this local service has no contact requests to report; not the real SDK.
package com.easemob.chat;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();
    private EMContactListener listener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }
}
