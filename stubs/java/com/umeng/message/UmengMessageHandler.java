// Stand-in for the Umeng push SDK (not served): handles an arriving message. A notification
// message is shown with the Notification getNotification builds; a custom message shows nothing.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    static final String CHANNEL = "umeng_push";

    public void handleMessage(Context context, UMessage msg) {
        // A custom message is dropped here. The Umeng SDK instead hands it to
        // dealWithCustomMessage, which this stub does not have.
        if (!UMessage.DISPLAY_TYPE_NOTIFICATION.equals(msg.display_type)) {
            return;
        }
        Notification notification = getNotification(context, msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && manager != null) {
            manager.notify(msg.msg_id == null ? 0 : msg.msg_id.hashCode(), notification);
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .build();
    }
}
