// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the push service can't be
// had here. A message reaches the service when it is started with a MESSAGING_EVENT intent (its
// extras become the RemoteMessage, see RemoteMessage), or when a caller passes one to
// onMessageReceived itself. Delivery runs on the caller's thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Nothing in this stub calls onNewToken, unlike Firebase, which calls it when a new
     * registration token is issued.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
