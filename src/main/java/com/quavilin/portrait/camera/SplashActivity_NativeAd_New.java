/*
 * Entry screen with no layout: it prepares the key-value store, saves whether the installer was
 * the Play Store app, then replaces itself with Home.
 */
package com.quavilin.portrait.camera;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Launcher: sets up FastSave, records whether the app came from the Play Store and opens Home.
 */
public class SplashActivity_NativeAd_New extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastSave.init(getApplicationContext());
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        // The installer name is null for apps installed by other means; putting the constant first
        // turns that into a plain false rather than a NullPointerException.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", "com.android.vending".equals(installer));
        Intent intent = new Intent(SplashActivity_NativeAd_New.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
