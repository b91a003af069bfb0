/*
 * Lets the user take a photo or pick one from the gallery, hands it to UCrop for cropping, and
 * passes the cropped bitmap to BlurActivity through the static ComanBitmap.cropBitmap field.
 * Results from the camera, the gallery picker and the cropper all return through onActivityResult,
 * which tells them apart by request code. A settings or back click first records its target in
 * action_name and may then show an interstitial ad. NextScreen carries out that target either when
 * the ad closes or at once when no ad is ready. On each resume, flags stored in FastSave decide
 * whether the native and interstitial ads load or the ad area is hidden.
 */
package com.quavilin.portrait.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class CropActivity extends AppCompatActivity {

    /**
     * Static handle to this activity, assigned in both onCreate and onResume, so it points at the
     * instance most recently shown.
     */
    public static Activity ac        = null;
    /**
     * Request codes for the two pickers. They must stay distinct from each other and from
     * UCrop.REQUEST_CROP, because onActivityResult routes results on them.
     */
    private       int      GALLERY   = 1;
    private       int      CAMERA    = 2;

    /**
     * Source image for the crop: either the gallery pick or the camera bitmap after it is inserted
     * into the media store.
     */
    Uri                img_selected_url;
    Animation          push_animation;
    RelativeLayout     rel_native_ad;

    private InterstitialAd mInterstitialAd;
    UnifiedNativeAd unified_native_ad;
    AdRequest       interstitial_adRequest, native_ad_request;

    /**
     * Pending target for NextScreen. It starts as back_click, so a NextScreen call before any
     * settings click finishes the activity.
     */
    String action_name = "back_click";
    String BACK_CLICK = "back_click";
    String SETTING_CLICK = "setting_click";

    LinearLayout ll_camera, ll_gallery, ll_setting;

    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ConstantMethod.BottomNavigationColor(CropActivity.this);
        ac = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        ll_camera = findViewById(R.id.ll_camera);
        ll_gallery = findViewById(R.id.ll_gallery);
        ll_setting = findViewById(R.id.ll_setting);
        imgBack = findViewById(R.id.img_back);

        // The capture intent sets no output URI, so the camera app returns its picture as a Bitmap
        // in the result's "data" extra, which onActivityResult reads.
        ll_camera.setOnClickListener(v -> {
            v.startAnimation(push_animation);
            Intent cameraintent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraintent, CAMERA);
        });

        ll_gallery.setOnClickListener(v -> {
            v.startAnimation(push_animation);
            Intent in1 = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(in1, GALLERY);
        });

        // With ads enabled, the interstitial is shown first and NextScreen opens settings
        // afterwards. With REMOVE_ADS set, settings opens directly.
        ll_setting.setOnClickListener(view -> {
            view.startAnimation(push_animation);
            action_name = SETTING_CLICK;
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                ShowInterstitialAd();
            else
                Setting_Screen();
        });

        imgBack.setOnClickListener(view -> onBackPressed());
    }

    public void Setting_Screen() {
        startActivity(new Intent(CropActivity.this, SettingActivity.class));
    }

    /**
     * Crops into a new file in the app cache, named by a random UUID plus ".jpg", so each crop
     * gets its own file. UCrop reports back to onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = new StringBuilder(UUID.randomUUID().toString()).append(".jpg").toString();

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.start(CropActivity.this);
    }

    /**
     * Only successful results are routed by request code. A failed result is handled only when it
     * equals UCrop.RESULT_ERROR, so a cancelled camera, gallery or crop step does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == GALLERY) {
                if (data != null) {

                    Uri contentURI = data.getData();
                    try {
                        // Decoding checks that the picked image is readable before cropping
                        MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);

                        img_selected_url = data.getData();
                        startCrop(img_selected_url);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == CAMERA) {
                // startCrop needs a URI rather than a Bitmap, so the camera bitmap is saved into
                // the media store first. A null URI from that insert shows "Failed!" instead of
                // cropping.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                img_selected_url = getImageUri(this, bitmap);
                Log.i("img_selected_url", "img_selected_url " + img_selected_url);

                if (img_selected_url != null) {
                    startCrop(img_selected_url);
                } else {
                    Toast.makeText(getApplicationContext(), "Failed!", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                }
            }
        } else {
            if (resultCode == UCrop.RESULT_ERROR) {
                handleCropError(data);
            }
        }
    }

    /**
     * Shows UCrop's error message, or a plain "error" when UCrop attached no Throwable to the
     * result.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(CropActivity.this, "" + cropError.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CropActivity.this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the cropped file into the shared ComanBitmap.cropBitmap before starting
     * BlurActivity, which reads it from there. A decode IOException is only printed, so nothing
     * opens and no toast appears.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                ComanBitmap.cropBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                startActivity(new Intent(CropActivity.this, BlurActivity.class));

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(CropActivity.this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts the bitmap into the shared image store under the title "Title" and returns the
     * content URI it reports, or null when the store refuses the insert.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Does not call super. The activity closes through finish, either directly when REMOVE_ADS is
     * set, or through NextScreen after the interstitial closes or when none is loaded.
     */
    @Override
    public void onBackPressed() {
        action_name = BACK_CLICK;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }

    /* AdMob Code Start Here */

    @Override
    protected void onResume() {
        // Any exception from the resume or the ad setup is caught and dropped, so an ad failure
        // cannot crash the screen.
        try {
            super.onResume();
            ac = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Ads are hidden when REMOVE_ADS is set or the device is offline. Otherwise non-EEA users, and
     * EEA users whose consent choice is already stored, go on to AdsProcess. EEA users without a
     * stored choice are sent through ConstantMethod.DoConsentProcess.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else if (!ConstantMethod.isOnline(CropActivity.this)) {
            HideViews();
        } else {
            if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                AdsProcess();
            } else {
                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                    AdsProcess();
                } else {
                    ConstantMethod.DoConsentProcess(CropActivity.this, CropActivity.this);
                }
            }
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true; when the flag is absent, its
        // default of false hides the ad area.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * Makes the ad container visible and starts both loads. The native ad fills the container
     * asynchronously, while the interstitial waits until ShowInterstitialAd is called.
     */
    private void LoadAd() {

        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
            Load_Interstitial_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Unified Native Ad Work Start Here */
    private void LoadUnifiedNativeAd() {
        // For each ad that loads, a fresh small native view is inflated, filled, and swapped in
        // for whatever the frame held before.
        AdLoader.Builder builder = new AdLoader.Builder(this, Constant.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd((UnifiedNativeAd ad) -> {

            FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified_small, null);
            PopulateUnifiedNativeAdView(ad, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // The "npa" = "1" extra asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        Bundle bundle = new Bundle();
        bundle.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Kept so that onPause and onDestroy can destroy the ad.
        unified_native_ad = nativeAd;

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered on the UnifiedNativeAdView before setNativeAd is called at
        // the end, so the SDK associates clicks and impressions with these views.
        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starsView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starsView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        // A null asset hides its view. A missing icon collapses with GONE, while the other missing
        // assets use INVISIBLE and keep their space.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starsView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starsView).setRating(nativeAd.getStarRating().floatValue());
            starsView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These fixed settings override the visibility chosen above. Body, stars and advertiser
        // end up visible, and store and price end up GONE, whatever the ad supplied.
        bodyView.setVisibility(View.VISIBLE);
        starsView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Called last, after every asset view has been set and filled.
        adView.setNativeAd(nativeAd);
    }
    /* Unified Native Ad Work End Here */

    private void HideViews() {
        // Looks the container up again, because HideViews can run before LoadAd has ever assigned
        // rel_native_ad.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    /**
     * The native ad is destroyed on every pause. When the ad path runs, the next onResume loads a
     * new one through LoadAd.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    private void Load_Interstitial_Banner_Ad() {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);

            // The listener is attached right after loadAd. Its only effect is that onAdClosed runs
            // NextScreen, so the pending action happens once the user dismisses the ad.
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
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
     * Falls back to NextScreen at once when the interstitial was never created (for example when
     * ads were hidden) or has not finished loading, so a click is never held up waiting for an ad.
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
     * Acts on action_name, compared case-insensitively. Settings opens SettingActivity and leaves
     * this activity open; back finishes it. Any other value does nothing.
     */
    public void NextScreen() {
        if (action_name.equalsIgnoreCase(SETTING_CLICK)) {
            Setting_Screen();
        } else if (action_name.equalsIgnoreCase(BACK_CLICK)) {
            finish();
        }
    }
    /* AdMob Code End Here */
}
