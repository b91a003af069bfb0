/*
 * Starts the app through Launch.start() with the installer set to the Play Store package and
 * checks that it ends on HomeActivity and that FastSave has saved GOOGLE_PLAY_STORE_USERS_ONLY as
 * true in this run's application.
 */
package com.quavilin.portrait.camera;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherFromTheManifestReachesHomeWithFastSaveInitialised() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");

        assertTrue(Launch.start() instanceof HomeActivity);
        // FastSave writes into this run's application, so the splash initialised it
        assertTrue(app.getSharedPreferences("FastSave", Context.MODE_PRIVATE).getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false));
    }
}
