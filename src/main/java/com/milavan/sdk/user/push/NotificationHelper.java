/*
 * Posts one notification with the app's icon whose tap opens the activity Phoenix resolves for a
 * route, creating the notification channel first on Android 8 and later.
 */
package com.milavan.sdk.user.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.milavan.phoenix.Phoenix;

/**
 * Shows a notification that opens an SDK route when tapped.
 */
public class NotificationHelper {
    private static final String CHANNEL = "courier_sdk";

    public void showNotification(Context context, int id, String title, String text, String route) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel must exist before posting on these versions; creating one again with the
            // same id adds no second channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "订单提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = Phoenix.navigation(context, route).getIntent();
        // When the route resolves to no intent the notification still posts, but tapping it opens
        // nothing.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using id as request code keeps the intents of different notifications apart;
            // FLAG_UPDATE_CURRENT refreshes extras for a reused id.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // Posting again with the same id replaces the earlier notification.
        nm.notify(id, builder.build());
    }
}
