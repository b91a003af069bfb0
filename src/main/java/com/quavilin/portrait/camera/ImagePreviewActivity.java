/*
 * Shows a saved image, lets the user share it, and closes on back or home. The image is the static
 * ComanBitmap.file, read once in onCreate. Every resume runs the same ad decision as the home
 * screen and, when ads may show, loads an adaptive banner and an interstitial; leaving first shows
 * the interstitial if it has loaded, and its close callback then finishes the activity, otherwise
 * it finishes at once. Each pause destroys the banner.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    ImageView imgg;
    LinearLayout ll_share;
    LinearLayout ll_home;
    File file;
    Animation push_animation;
    //  ads
    AdView adView;
    AdRequest banner_adRequest;
    AdRequest interstitial_adRequest;
    private InterstitialAd mInterstitialAd;
    RelativeLayout rel_ad_layout;
    /**
     * Set to this instance on every resume; it is an instance field, so each activity holds only
     * itself.
     */
    Activity image_preview_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ConstantMethod.BottomNavigationColor(this);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        imgg = findViewById(R.id.imgg);
        imgg.setImageURI(Uri.fromFile(ComanBitmap.file));
        file = ComanBitmap.file;
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_home = findViewById(R.id.ll_home);
        ll_home.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every tapped view gets the press effect before its action runs.
        view.startAnimation(push_animation);
        switch (view.getId()) {

            case R.id.iv_back:
            case R.id.ll_home:
                // Back and home share one path: with ads not removed the interstitial gets a
                // chance to show, otherwise the screen closes at once.
                if (!(FastSave.getInstance().getBoolean("REMOVE_ADS", false))) {
                    ShowInterstitialAd();
                } else {
                    HomeScreen();
                }
                break;

            case R.id.ll_share:
                ShareImage();
                break;

            default:
                break;
        }
    }

    private void ShareImage() {
        Bitmap icon = BitmapFactory.decodeFile(file.getAbsolutePath());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Select"));
    }

    public void HomeScreen() {
        // Finishing returns to whichever activity is beneath this one in the task.
        finish();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            image_preview_activity = ImagePreviewActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same decision chain as HomeActivity: removed ads or no connection hide the banner, EEA users
     * need stored consent first, and AdsProcess loads only for GOOGLE_PLAY_STORE_USERS_ONLY.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else if (!ConstantMethod.isOnline(this)) {
            HideViews();
        } else if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                AdsProcess();
            } else {
                ConstantMethod.DoConsentProcess(ImagePreviewActivity.this, ImagePreviewActivity.this);
            }

        } else {
            AdsProcess();
        }

    }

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

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds both requests the same way, non-personalized when SHOW_NON_PERSONALIZE_ADS is stored,
     * then replaces the banner and creates a new interstitial on each resume.
     */
    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            adView = new AdView(ImagePreviewActivity.this);
            AdSize adaptiveSize = getAdSize();
            adView.setAdSize(adaptiveSize);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, adParams);

            mInterstitialAd = new InterstitialAd(ImagePreviewActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width to dp for an adaptive banner; 1080 px at density 2.75 gives 392.7,
     * truncated to 392 dp, and the banner height follows from that width in the current
     * orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroys the banner on every pause; the next resume builds a new one.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Falls through to NextScreen when no interstitial was created, as when ads are hidden or
     * offline, or when it has not finished loading.
     */
    private void ShowInterstitialAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    public void NextScreen() {
        HomeScreen();
    }
}
