/*
 * Builds and posts one reminder notification. It makes sure the channel exists, then wraps a
 * launch of the splash screen in a pending intent keyed by the notification id. It fills in the
 * icons, text, sound and auto-cancel, and posts under that same id.
 */
package com.quavilin.portrait.camera.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quavilin.portrait.camera.R;
import com.quavilin.portrait.camera.SplashActivity_NativeAd_New;

/**
 * The one notification path of the daily reminders (MorningReceiver, EveningReceiver): app name as
 * title, the given text, a tap opens the splash. Same channel as MyFireBaseMessagingService.
 */
public class ReminderNotification {

    public static void sendNotification(Context context, String message, int notification_id) {
        String channel_id = "id_product";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel_id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions the builder's channel id is
        // ignored. Creating a channel that already exists leaves the user's settings for it
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channel_id, "Product", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, SplashActivity_NativeAd_New.class);
        // If the splash is already in the task, the activities above it are cleared and it comes
        // to the front rather than being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is the request code, so the morning and evening intents stay apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
        notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // Tapping the notification also removes it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);
        // A repeat with the same id replaces the earlier notification, so unread reminders of one
        // kind do not pile up.
        manager.notify(notification_id, notificationBuilder.build());
    }
}
