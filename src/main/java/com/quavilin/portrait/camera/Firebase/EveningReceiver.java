/*
 * Posts the evening reminder each time its broadcast arrives, through the shared notification
 * helper.
 */
package com.quavilin.portrait.camera.Firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired daily at 18:00 by the alarm HomeActivity.EveningTask sets.
 */
public class EveningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Id 1002 differs from the morning id, so this reminder replaces only its own earlier
        // copy.
        ReminderNotification.sendNotification(context, "Good evening! Give tonight's photo a soft blur.", 1002);
    }
}
