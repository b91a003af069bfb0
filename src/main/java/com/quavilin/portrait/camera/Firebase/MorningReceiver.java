/*
 * Posts the morning reminder each time its broadcast arrives, through the shared notification
 * helper.
 */
package com.quavilin.portrait.camera.Firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired daily at 09:00 by the alarm HomeActivity.MorningTask sets.
 */
public class MorningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Id 1001 keeps this reminder apart from the evening one, which uses 1002.
        ReminderNotification.sendNotification(context, "Good morning! Blur a new portrait today.", 1001);
    }
}
