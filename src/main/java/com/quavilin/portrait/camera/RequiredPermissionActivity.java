/*
 * Shows a screen with a back button and, when ads are allowed, a small native ad plus a preloaded
 * interstitial that plays when the user leaves. On every resume, AdMobConsent checks persisted
 * FastSave flags in order: ad removal, network state, EEA status with consent, and the store-only
 * flag. It then either hides the ad container or reaches LoadAd, which starts both ad loads. Back
 * navigation shows the interstitial if it is ready; closing that ad, or having none, ends in
 * NextScreen, which finishes the activity. The loaded native ad is kept in a field so onPause and
 * onDestroy can release it.
 */
package com.quavilin.portrait.camera;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;

public class RequiredPermissionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity on each resume and used as the context for the online check, the
     * consent process and the interstitial. It stays null until the first onResume.
     */
    Activity requires_permission_activity = null;

    RelativeLayout rel_native_ad;

    /**
     * Last native ad bound to the view, kept so onPause and onDestroy can destroy it; null until
     * an ad has loaded.
     */
    UnifiedNativeAd unified_native_ad;
    AdRequest native_ad_request;

    /**
     * Created only by Load_Interstitial_Banner_Ad; while it is null, ShowInterstitialAd goes
     * straight to NextScreen.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest interstitial_adRequest;
    ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_required_permission);
        ConstantMethod.BottomNavigationColor(this);
        iv_back = findViewById(R.id.iv_back);

        // Ad setup is not done here but in onResume, so it runs again each time the screen returns
        // to the front.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        // With REMOVE_ADS set the activity closes at once. Otherwise leaving depends on the
        // interstitial, whose close callback also finishes the activity.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        // Any exception from resuming or from the ad decision is caught and not reported, so the
        // screen stays open with whatever ad layout state it already had.
        try {
            super.onResume();
            // Must be assigned before AdMobConsent, which passes this field on as its context.
            requires_permission_activity = RequiredPermissionActivity.this;
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }

    }

    /**
     * Every branch ends in one of three outcomes: hide the ad container, go on to AdsProcess, or
     * start the consent process. Example: REMOVE_ADS false, online, EEA_USER true and
     * ADS_CONSENT_SET false leads to DoConsentProcess, and no ad loads on this resume.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (!ConstantMethod.isOnline(requires_permission_activity)) {
                HideViews();
            } else {

                // Users not flagged as EEA skip the consent check entirely.
                if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    AdsProcess();
                } else {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        ConstantMethod.DoConsentProcess(RequiredPermissionActivity.this, requires_permission_activity);
                    }

                }

            }

        }
    }

    private void AdsProcess() {

        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; with the default false the
        // container is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {

            rel_native_ad = findViewById(R.id.ad_layout);
            // The container is made visible before the loads start, so it takes up space even if
            // the native ad later fails.
            rel_native_ad.setVisibility(View.VISIBLE);

            LoadUnifiedNativeAd();
            Load_Interstitial_Banner_Ad();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Native Ad Load
    private void LoadUnifiedNativeAd() {
        // The loaded callback inflates the small native layout, fills it and swaps it into
        // native_ad_layout. Because of removeAllViews only the newest ad is kept if more than one
        // arrives.
        AdLoader.Builder builder = new AdLoader.Builder(RequiredPermissionActivity.this, Constant.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified_small, null);
                        PopulateUnifiedNativeAdView(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        // Video creatives in the native ad start muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // A failure is only logged; the container made visible by
                                        // LoadAd stays visible but empty.
                                        Log.e("Unified Native:", "Failed to load native ad!");
                                    }
                                }).build();

        final Bundle extras = new Bundle();
        // The npa extra set to 1 asks AdMob for non-personalized ads. It is attached only when
        // SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view, fills the text assets and sets each view's
     * visibility from whether its asset is present. setNativeAd comes last, after all views are
     * registered and filled.
     */
    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        unified_native_ad = nativeAd;

        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View icon_view = adView.findViewById(R.id.ad_app_icon);
        View headline_view = adView.findViewById(R.id.ad_headline);
        View body_view = adView.findViewById(R.id.ad_body);
        View stars_view = adView.findViewById(R.id.ad_stars);
        View price_view = adView.findViewById(R.id.ad_price);
        View store_view = adView.findViewById(R.id.ad_store);
        View advertiser_view = adView.findViewById(R.id.ad_advertiser);
        View call_to_action_view = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(icon_view);
        adView.setHeadlineView(headline_view);
        adView.setBodyView(body_view);
        adView.setStarRatingView(stars_view);
        adView.setPriceView(price_view);
        adView.setStoreView(store_view);
        adView.setAdvertiserView(advertiser_view);
        adView.setCallToActionView(call_to_action_view);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) headline_view).setText(nativeAd.getHeadline());
        ((TextView) body_view).setText(nativeAd.getBody());
        ((Button) call_to_action_view).setText(nativeAd.getCallToAction());

        // A missing icon is removed from layout with GONE, while the other missing assets below
        // use INVISIBLE and keep their space.
        if (nativeAd.getIcon() == null) {
            icon_view.setVisibility(View.GONE);
        } else {
            ((ImageView) icon_view).setImageDrawable(nativeAd.getIcon().getDrawable());
            icon_view.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            price_view.setVisibility(View.INVISIBLE);
        } else {
            price_view.setVisibility(View.VISIBLE);
            ((TextView) price_view).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            store_view.setVisibility(View.INVISIBLE);
        } else {
            store_view.setVisibility(View.VISIBLE);
            ((TextView) store_view).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            stars_view.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) stars_view).setRating(nativeAd.getStarRating().floatValue());
            stars_view.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiser_view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser_view).setText(nativeAd.getAdvertiser());
            advertiser_view.setVisibility(View.VISIBLE);
        }

        // These fixed visibilities override the null checks above. Stars and advertiser always end
        // VISIBLE even with no rating or advertiser, and store and price always end GONE.
        body_view.setVisibility(View.VISIBLE);
        stars_view.setVisibility(View.VISIBLE);
        advertiser_view.setVisibility(View.VISIBLE);

        store_view.setVisibility(View.GONE);
        price_view.setVisibility(View.GONE);

        adView.setNativeAd(nativeAd);

    }

    private void HideViews() {
        // The container is looked up again here, because rel_native_ad is otherwise assigned only
        // in LoadAd.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad only if one was ever loaded.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad is destroyed on every pause, not only on destroy; the next onResume loads
        // a fresh one through AdMobConsent.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    // Interstitial Banner Ad Load
    private void Load_Interstitial_Banner_Ad() {
        try {

            Bundle extras = new Bundle();
            // Same non-personalized extra and flag check as the native ad request.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // A new interstitial is created on each load, replacing any earlier one.
            mInterstitialAd = new InterstitialAd(requires_permission_activity);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd is called. Closing the ad calls NextScreen, so
            // the activity finishes only after the user dismisses the ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Any state other than a loaded interstitial finishes at once. When the ad is shown, finishing
     * waits for onAdClosed.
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

    /**
     * Single exit point, used both after the interstitial closes and when no interstitial can be
     * shown.
     */
    public void NextScreen() {
        finish();
    }

}
