/*
 * Drives SettingActivity under Robolectric and checks where each of its rows leads: the share,
 * rate and more-apps intents, the two sub-screens and their back buttons, and the remove-ads row
 * before and after a purchase. Clicking, taking the next Intent, following into a started
 * activity, reading saved flags and buying all go through static helpers from HomeActivityTest,
 * and setUp runs fresh(true) before the activity is built.
 */
package com.quavilin.portrait.camera;

import static com.quavilin.portrait.camera.HomeActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    SettingActivity settings;

    @Before
    public void setUp() {
        fresh(true);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void shareRateAndMoreAppsSendTheirStoreIntents() {
        click(settings, R.id.rl_share_app);
        // The Intent from next() wraps the share in its EXTRA_INTENT, so the action and text are
        // read from the inner one.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // For a package a.b the shared text must end with details?id=a.b; only the ending is
        // checked, not the rest of the message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));
        click(settings, R.id.rl_rate_app);
        assertEquals("market://details?id=" + settings.getPackageName(), next().getDataString());
        click(settings, R.id.rl_more_app);
        // Only the market search prefix is checked, so the publisher name can change without
        // breaking this test.
        assertTrue(next().getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void otherSettingsAndRequiredPermissionOpenAndCloseOnBack() {
        click(settings, R.id.rl_setting);
        OtherSettingsActivity other = follow(OtherSettingsActivity.class);
        click(other, R.id.rl_ads_consent);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(other, R.id.iv_back);
        // isFinishing shows that the back icon ends the screen rather than only hiding a view; the
        // permission screen below is held to the same rule.
        assertTrue(other.isFinishing());

        click(settings, R.id.rl_required_permission);
        RequiredPermissionActivity permission = follow(RequiredPermissionActivity.class);
        click(permission, R.id.iv_back);
        assertTrue(permission.isFinishing());
    }

    @Test
    public void removeAdsRowStaysUnpaidUntilAPurchaseArrives() {
        View row = settings.findViewById(R.id.rl_add_free);
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(flag("REMOVE_ADS"));
        assertEquals(View.VISIBLE, row.getVisibility());
        buy(settings);
        assertTrue(flag("REMOVE_ADS"));
        assertEquals(View.GONE, row.getVisibility());
    }
}
