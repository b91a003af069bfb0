/*
 * Robolectric tests of when the ad area shows, how many banners a screen holds, and the consent
 * flow. They drive screens through ActivityController lifecycles and steer ads through FastSave
 * flags and a shadowed connectivity manager. Every test starts from HomeActivityTest.fresh(true).
 */
package com.quavilin.portrait.camera;

import static com.quavilin.portrait.camera.HomeActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.quavilin.portrait.camera.coman.ComanBitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        fresh(true);
    }

    /**
     * Asserts that the ad area starts visible, applies one change, then pauses and resumes the
     * screen. The area must be gone afterwards, so the screen has to recheck its conditions on
     * resume, not only on create.
     */
    static void hidesAdsAfter(Runnable change) {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        View ads = c.get().findViewById(R.id.ad_layout_rectangle_banner);
        assertEquals(View.VISIBLE, ads.getVisibility());
        change.run();
        c.pause().resume();
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void removeAdsNonStoreInstallOrOfflineHideTheAdArea() {
        hidesAdsAfter(() -> FastSave.getInstance().saveBoolean("REMOVE_ADS", true));
        // Each flag is put back before the next case, so only one condition blocks ads at a time.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        hidesAdsAfter(() -> FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false));
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        // A DISCONNECTED network makes ConstantMethod.isOnline return false.
        hidesAdsAfter(() -> shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)));
    }

    @Test
    public void aScreenResumedTwiceHoldsOneBanner() {
        for (Class<? extends Activity> screen : Arrays.asList(HomeActivity.class, SettingActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            // Two extra resume cycles must still leave one child, so a resume must not add a
            // banner beside the old one.
            c.pause().resume().pause().resume();
            assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.ad_layout_rectangle_banner)).getChildCount());
        }
    }

    @Test
    public void storeUserSeesTheAdAreaAndGoesOnWhenNoAdArrives() {
        MyWorkActivity activity = MyWorkActivityTest.open();
        // Five simulated seconds let any pending load or timer run. No ad arrives, yet the area
        // stays visible and Back still finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_layout)).getChildCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eeaUserChoosesFirstAndTheNextAdRequestReadsTheChoice() {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        // Gives DemoImage a saved-image path before it is created; the path names no file.
        ComanBitmap.file_saved_image_path = "/none.png";
        ActivityController<DemoImage> c = Robolectric.buildActivity(DemoImage.class).setup();
        ViewGroup ads = c.get().findViewById(R.id.ad_layout_banner);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // No banner is added while the consent question is open.
        assertEquals(0, ads.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flag("ADS_CONSENT_SET"));
        assertTrue(flag("SHOW_NON_PERSONALIZE_ADS"));

        c.pause().resume();
        // Resuming must not ask again once the choice is stored, so the latest dialog is still the
        // first one.
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ads.getChildCount());
        // npa set to 1 is the AdMob network extra for non-personalised ads, so the
        // Non-Personalised answer reached the request.
        assertEquals("1", c.get().banner_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
