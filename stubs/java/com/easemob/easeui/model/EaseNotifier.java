// Stand-in for the EaseUI notifier: shows one status-bar notification counting the new chat messages; reset() clears it; not the real library.
package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;

public class EaseNotifier {
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL = "easeui_message";
    private final Context context;
    private final NotificationManager manager;
    private int count;

    public EaseNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the notification on every call, even while the app is in the foreground; the EaseUI
     * notifier does so only with the app in the background and otherwise just vibrates or plays a
     * tone.
     */
    public synchronized void onNewMsg(EMMessage message) {
        count++;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getFrom())
                .setContentText(count == 1 ? String.valueOf(message.getBody()) : "你有" + count + "条新消息")
                .setNumber(count)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    public synchronized void reset() {
        count = 0;
        manager.cancel(NOTIFY_ID);
    }
}
