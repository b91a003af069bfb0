/*
 * Settings screen with a back arrow and an entry that reopens the ads-personalisation dialog, so
 * the stored choice can be changed at any time.
 */
package com.quavilin.portrait.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quavilin.portrait.camera.utils.ConstantMethod;

public class OtherSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    RelativeLayout rl_ads_consent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_settings);
        ConstantMethod.BottomNavigationColor(this);
        iv_back = findViewById(R.id.iv_back);
        rl_ads_consent = findViewById(R.id.rl_ads_consent);
        iv_back.setOnClickListener(this);
        rl_ads_consent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.rl_ads_consent) {
            // This activity is both the context and the dialog's host; the dialog itself writes
            // the consent flags when a button is pressed.
            ConstantMethod.DoConsentProcess(this, this);
        }
    }
}
