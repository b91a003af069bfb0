/*
 * Checks the notifications posted by MyFireBaseMessagingService and by the two daily alarm
 * receivers, and the alarms that the launch path sets. posted reads the single notification,
 * checks its title, text and tap target, then cancels everything so the next check starts empty.
 * REMOVE_ADS gates both: with it set, no push is shown and no alarm is scheduled. The reminder
 * test changes the default time zone, and tearDown restores it after each test.
 */
package com.quavilin.portrait.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quavilin.portrait.camera.Firebase.EveningReceiver;
import com.quavilin.portrait.camera.Firebase.MorningReceiver;
import com.quavilin.portrait.camera.Firebase.MyFireBaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notes = shadowOf(manager);
    /**
     * Saved when the test object is built, before any test changes it, so tearDown can put it back
     * for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        FastSave.init(app);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The one posted notification: app name, text holding the words, tap opens the splash. */
    private Intent posted(String words) {
        List<Notification> all = notes.getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        // The text is lowercased before the search, so the expected words must be given in lower
        // case.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().toLowerCase().contains(words));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity_NativeAd_New.class.getName(), tap.getComponent().getClassName());
        manager.cancelAll();
        return tap;
    }

    @Test
    public void pushMessagePostsNotificationOpeningSplashUnlessAdsRemoved() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message", "new filters").putExtra("AnotherActivity", "Home");
        // other copies push and replaces only its two extras, so the two notifications differ in
        // text and tap extra alone.
        Intent other = new Intent(push).putExtra("message", "sale").putExtra("AnotherActivity", "Work");
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
        Robolectric.buildService(MyFireBaseMessagingService.class, other).create().startCommand(0, 3);
        for (Notification n : notes.getAllNotifications()) // each tap carries its own message's extra
            assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).equals("sale") ? "Work" : "Home",
                    shadowOf(n.contentIntent).getSavedIntent().getStringExtra("AnotherActivity"));
        // Cleared so posted sees exactly one notification from the next push, whose tap must carry
        // "Home".
        manager.cancelAll();
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals("Home", posted("new filters").getStringExtra("AnotherActivity"));

        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 2);
        // With REMOVE_ADS set, the same push must post nothing.
        assertTrue(notes.getAllNotifications().isEmpty());
    }

    @Test
    public void homeSetsDailyRemindersAtNextNineAndSixWhichPostTheirNotes() throws Exception {
        long now = System.currentTimeMillis(), day = AlarmManager.INTERVAL_DAY, h = day / 24;
        // Picks a raw offset that makes the local clock read 10:30 now, since (now + offset) mod
        // day equals 10.5 h. Offsets over half a day are moved down by a day to keep the zone
        // within 12 hours either way; a day in milliseconds, 86,400,000, fits in an int.
        long offset = Math.floorMod(10 * h + h / 2 - now, day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "10:30"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // With REMOVE_ADS set, the full launch must schedule no alarm.
        Launch.start();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        Launch.start();
        // The launch must also store the Firebase instance token in the "FastSave" preferences
        // file under fire_base_token.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                app.getSharedPreferences("FastSave", Context.MODE_PRIVATE).getString("fire_base_token", null));
        List<ShadowAlarmManager.ScheduledAlarm> list = alarms.getScheduledAlarms();
        assertEquals(2, list.size());
        Class<?>[] receiver = {EveningReceiver.class, MorningReceiver.class};
        String[] words = {"evening", "morning"};
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = list.get(i);
            assertEquals(receiver[i].getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // From 10:30 the next 18:00 is 7.5 h away and the next 9:00 is 22.5 h away. The
            // evening alarm therefore comes first at now + 7 h + h/2, then the morning one at now
            // + 22 h + h/2, each repeating daily.
            assertEquals(now + (i == 0 ? 7 : 22) * h + h / 2, alarm.triggerAtTime);
            assertEquals(day, alarm.interval);
            // Firing an alarm sends its saved broadcast to the receiver; after idling, exactly one
            // notification with the matching word must be posted, and posted clears it for the
            // next round.
            alarms.fireAlarm(alarm);
            SheetsTest.idle();
            posted(words[i]);
        }
    }
}
