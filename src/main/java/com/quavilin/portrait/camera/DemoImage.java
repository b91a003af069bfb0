/*
 * Shows the image saved at ComanBitmap.file_saved_image_path and lets the user go back, share it,
 * or delete it; every click plays the push animation first. Each resume runs the FastSave consent
 * checks and, when ads are allowed, builds a new adaptive banner sized to the screen width. Pause
 * and destroy release that banner.
 */
package com.quavilin.portrait.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class DemoImage extends AppCompatActivity implements View.OnClickListener {

    Animation push_animation;

    ImageView imgg, iv_back;

    RelativeLayout rel_ad_layout;
    Activity demo_image_activity = null;
    AdRequest banner_adRequest;
    AdView adView;
    LinearLayout ll_delete, ll_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_image);
        ConstantMethod.BottomNavigationColor(DemoImage.this);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        imgg = findViewById(R.id.imgg);
        // The path comes from the static ComanBitmap.file_saved_image_path, which this activity
        // reads but never sets.
        imgg.setImageURI(Uri.parse(ComanBitmap.file_saved_image_path));

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);

        ll_delete = findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // The animation starts for every click, including delete, which finishes the activity
        // right after.
        view.startAnimation(push_animation);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_share:
                ShareImage();
                break;

            case R.id.ll_delete:
                // The boolean returned by delete is ignored, so the screen closes whether or not
                // the file was removed.
                File fdelete = new File(ComanBitmap.file_saved_image_path);
                fdelete.delete();
                finish();
                break;

        }
    }

    /**
     * Shares the saved file through a file URI built with Uri.fromFile, offered in an ACTION_SEND
     * chooser with type image/jpeg.
     */
    private void ShareImage() {
        Bitmap image = BitmapFactory.decodeFile(ComanBitmap.file_saved_image_path);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ComanBitmap.file_saved_image_path)));

        startActivity(Intent.createChooser(shareIntent, "Select"));
    }

    /* AdMob Code Start Here */

    @Override
    protected void onResume() {
        // Exceptions from the resume or the ad setup are swallowed, so ad failures cannot crash
        // the screen.
        try {
            super.onResume();
            demo_image_activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * REMOVE_ADS or no network hides the banner. Otherwise the stored EEA and consent flags decide
     * between AdsProcess and the consent flow.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else if (!ConstantMethod.isOnline(DemoImage.this)) {
            HideViews();
        } else {
            if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                AdsProcess();
            } else {
                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                    AdsProcess();
                } else {
                    ConstantMethod.DoConsentProcess(DemoImage.this, DemoImage.this);
                }
            }
        }
    }

    /**
     * The banner loads only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise its container is
     * hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {

        try {
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            Load_Interstitial_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the container up each time, because this can run before LoadAd has assigned
     * rel_ad_layout.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds an adaptive banner, sending "npa" = "1" for non-personalized ads when
     * SHOW_NON_PERSONALIZE_ADS is set. Every call replaces the container's AdView with a new one.
     */
    private void Load_Interstitial_Banner_Ad() {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            adView = new AdView(DemoImage.this);
            AdSize adSize = getAdSize();

            adView.setAdSize(adSize);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);

            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            // Clearing first keeps a single banner in the container, even though every resume that
            // reaches LoadAd adds a new one.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 3.0 gives 360 dp. The cast truncates, so 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Destroys the banner on every pause. When the ad path runs, the next onResume builds a
     * replacement through LoadAd.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.destroy();
        }
    }
    /* AdMob Code End Here */
}
