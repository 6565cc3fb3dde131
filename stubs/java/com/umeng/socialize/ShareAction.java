// Stand-in for the UMeng share action: no share app is called here; share() reports success to the listener for a
// platform that has keys (an error otherwise) and keeps itself as lastShared (what was handed over), and open() shows
// the share board as a plain list dialog; not the real SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    /** The last share handed to a platform that has keys. */
    public static ShareAction lastShared;
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private UMShareListener[] listenerList = new UMShareListener[0];
    private ShareBoardlistener boardListener;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        listenerList = listeners;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getMedia() {
        return media;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        if (platform == null || !PlatformConfig.isConfigured(platform)) {
            callback.onError(platform, new IllegalStateException("share platform not set up: " + platform));
        } else {
            lastShared = this;
            callback.onResult(platform);
        }
    }

    /** A tap on a board item goes to the board listener if there is one, else shares to that platform. */
    public void open() {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = displayList[i].toSnsPlatform().mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA chosen = displayList[which];
                if (boardListener != null) {
                    boardListener.onclick(chosen.toSnsPlatform(), chosen);
                } else {
                    platform = chosen;
                    if (listenerList != null && listenerList.length > 0) {
                        callback = listenerList[Math.min(which, listenerList.length - 1)];
                    }
                    share();
                }
            }
        }).show();
    }
}
