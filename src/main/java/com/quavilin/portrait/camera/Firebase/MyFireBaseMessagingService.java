/*
 * Receives Firebase Cloud Messaging callbacks and turns each incoming message into a local
 * notification, unless the "REMOVE_ADS" flag kept through FastSave is true. The payload's
 * "message" data entry becomes the notification text. Its "AnotherActivity" entry is passed as an
 * extra to the splash activity that a tap on the notification opens. On Android O and later the
 * "id_product" channel is created before each post. A random id in 0–999 serves as both the
 * notification id and the PendingIntent request code.
 */
package com.quavilin.portrait.camera.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavilin.portrait.camera.R;
import com.quavilin.portrait.camera.SplashActivity_NativeAd_New;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FireBaseMessageService";
    Bitmap bitmap;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        Log.d("token", "registration token received");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Entries missing from the data payload come back from the map as null and are passed on
        // unchanged.
        final String message = remoteMessage.getData().get("message");
        String image_url = remoteMessage.getData().get("image");
        String AnotherActivity = remoteMessage.getData().get("AnotherActivity");
        // The large icon is always the app's launcher bitmap, decoded again for every message.
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        // Any exception from reading the flag or building the notification is caught and logged
        // here, so a failed notification does not escape onMessageReceived.
        try {
            FastSave.init(getApplicationContext());
            // The flag defaults to false, so notifications are shown until "REMOVE_ADS" has been
            // stored as true.
            boolean remove_ad_already = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if (!remove_ad_already) {
                sendNotification(message, bitmap, AnotherActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    public static final String FIRE_BASE_TOKEN = "fire_base_token";

    String channel_id = "";

    private void sendNotification(String message, Bitmap theBitmap, String AnotherActivity) {
        NotificationCompat.Builder notificationBuilder;
        channel_id = "id_product";
        notificationBuilder = new NotificationCompat.Builder(this, channel_id);
        // Channels exist only from Android O. Creating one whose id already exists does not reset
        // settings the user changed, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel_id = "id_product";
            NotificationChannel channel = new NotificationChannel(channel_id, "Product", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel_id);
        }

        Intent intent_pic = new Intent(this, SplashActivity_NativeAd_New.class);
        // If the splash activity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy.
        intent_pic.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent_pic.putExtra("AnotherActivity", AnotherActivity);

        // getActivity matches existing PendingIntents by request code and intent, ignoring extras,
        // so each notification's id is its request code, and a repeated id updates the extras.
        int notification_id = getRandomInteger(1000, 0);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent_pic,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int icon = getNotificationIcon();
        notificationBuilder.setLargeIcon(theBitmap);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setContentTitle(getApplication().getResources().getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        // BigTextStyle shows the whole message when the notification is expanded; collapsed, the
        // content text is cut to one line.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same id replaces an earlier notification. So a new message that
        // happens to draw the same random id replaces the old one rather than adding a second.
        manager.notify(notification_id, notificationBuilder.build());

    }

    public int getRandomInteger(int maximum, int minimum) {
        // The maximum comes first and is exclusive: for (1000, 0), Math.random() gives [0, 1),
        // times 1000 gives [0, 1000), and truncation to int gives 0 to 999.
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // From Lollipop the status bar draws small icons from their alpha channel only, so a
        // separate silhouette drawable is used there and the launcher mipmap only before it.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_name : R.mipmap.ic_launcher;
    }
}
