/*
 * Checks HomeActivity's buttons, exit flow, rate link and remove-ads purchase, and holds helpers
 * that MyWorkActivityTest imports statically. Started activities are read from the application's
 * record, which collects starts made by any activity. Successive next() calls can therefore follow
 * a chain such as HomeActivity to ExitActivity to HomeActivity. fresh sets the preference flags
 * before any activity is built, and buy delivers a successful purchase straight to a billing
 * listener.
 */
package com.quavilin.portrait.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.karumi.dexter.DexterActivity;
import com.quavilin.portrait.camera.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The three permissions granted before start or my work can open its screen; also the order of
     * the grant results fed to DexterActivity.
     */
    static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    HomeActivity home;

    /**
     * Pauses the choreographer so animations move only with the clock, initialises FastSave before
     * any activity reads it, and stores GOOGLE_PLAY_STORE_USERS_ONLY; MyWorkActivityTest calls it
     * with false.
     */
    static void fresh(boolean playUser) {
        ShadowChoreographer.setPaused(true);
        FastSave.init(RuntimeEnvironment.getApplication());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", playUser);
    }

    static Intent next() {
        // Takes the oldest unread start from the application's record, so each call returns the
        // following one and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static Intent assertOpens(Class<?> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T follow(Class<T> type) {
        // Builds the screen named by the intent just started, so a test can go on from there.
        return Robolectric.buildActivity(type, assertOpens(type)).setup().get();
    }

    static boolean flag(String key) {
        return FastSave.getInstance().getBoolean(key, false);
    }

    static void buy(PurchasesUpdatedListener a) {
        // Reports response code OK with one purchase built from Constant.remove_ads_sku to the
        // listener, as the billing library does after a completed purchase.
        a.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(Constant.remove_ads_sku)));
    }

    @Before
    public void setUp() {
        fresh(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void startAndMyWorkOpenTheirScreensOnceGranted() {
        // Granted before the clicks, so each button opens its screen at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        click(home, R.id.btn_start);
        assertOpens(CropActivity.class);
        click(home, R.id.btn_my_work);
        assertOpens(MyWorkActivity.class);
    }

    @Test
    public void permanentDenialShowsTheToastAndOpensNothing() {
        // While this is on, a start whose intent matches no activity throws, so the click must
        // start something that resolves; it is turned off again before the rest of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home, R.id.btn_start);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent request = next();
        // The started intent is run by hand as a DexterActivity so that a permission result can be
        // delivered to it.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        dexter.onRequestPermissionsResult(42, PERMS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // All three denied must show this toast; the permission request started from
        // DexterActivity must be the only other start, and nothing may open after it.
        assertEquals("You Need To Allow Permission For Work Properly.", ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        assertNull(next());
    }

    @Test
    public void backAsksToExitWhereYesEndsTheAppAndNoReturnsHome() {
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent exit = assertOpens(ExitActivity.class);
        // Both choices run on fresh ExitActivity instances built from the same exit intent.
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        click(no, R.id.btn_exit_no);
        assertOpens(HomeActivity.class);
        assertTrue(no.isFinishing());
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        click(yes, R.id.btn_exit_yes);
        assertTrue(yes.isFinishing());
        // Yes must finish without starting any screen, HomeActivity included.
        assertNull(next());
    }

    @Test
    public void rateOpensTheStorePage() {
        click(home, R.id.iv_rate);
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());
    }

    @Test
    public void removeAdsStaysUnpaidUntilAPurchaseArrives() {
        View ads = home.findViewById(R.id.ad_layout_rectangle_banner);
        View remove = home.findViewById(R.id.iv_remove_ads);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // Confirming in the dialog closes it but buys nothing. The flag stays false and the banner
        // and button stay visible until buy delivers a purchase.
        remove.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(flag("REMOVE_ADS"));
        assertEquals(View.VISIBLE, remove.getVisibility());
        assertEquals(View.VISIBLE, ads.getVisibility());

        buy(home);
        assertTrue(flag("REMOVE_ADS"));
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(View.GONE, remove.getVisibility());
    }
}
