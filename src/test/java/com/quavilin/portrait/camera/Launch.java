/*
 * Runs the app from its manifest launcher as the device would and renders the last screen reached
 * to a PNG. start follows each activity's next started intent, building that activity from it,
 * until one starts nothing. NotificationsTest reuses start to run the whole launch path under
 * preferences it has set.
 */
package com.quavilin.portrait.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (README: {@code mvn -B test -Dtest=Launch}): the launcher activity
 * that the manifest names is resolved and run under Robolectric, the activities it opens are
 * followed to the home screen, and a PNG of that screen is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Runs the manifest's launcher and each activity it opens in turn; returns the last one. Frames
     * are drawn only as the clock is moved on (the home screen's bounce animation never ends).
     */
    static Activity start() throws Exception {
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving a launcher-category intent limited to this package gives the activity the
        // manifest marks as launcher.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity activity = null;
        while (intent != null) {
            // The first intent carries no component, so the resolved launcher name is used; later
            // intents name their target directly.
            Class<? extends Activity> type = Class.forName(intent.getComponent() != null
                    ? intent.getComponent().getClassName() : launcher.activityInfo.name).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Only the first start recorded by each activity is followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Lets posted work and a few frames run on the last screen before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void launch() throws Exception {
        Activity home = start();
        View screen = home.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size into an ARGB bitmap; "target" is relative
        // to the working directory.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target", home.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + home.getClass().getName() + "; screen saved to " + file.getAbsolutePath());
    }
}
