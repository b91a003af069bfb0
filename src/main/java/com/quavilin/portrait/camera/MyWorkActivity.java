/*
 * Shows the files found in the BlurPhoto folder of external storage in a three-column grid and
 * wraps navigation in optional AdMob ads. The folder is read into a static list that the adapter
 * shares. onCreate fills it, and resetdata, which onResume calls each time, clears and refills it
 * in place and toggles the no-data view. Ad loading goes through AdMobConsent, which checks stored
 * FastSave flags before requesting a native ad and an interstitial. Tapping an image or going back
 * sets the click or back flag and shows the interstitial if one is loaded; NextScreen reads those
 * flags either at once or when the ad is closed.
 */
package com.quavilin.portrait.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.quavilin.portrait.camera.Interface.ImageClick;
import com.quavilin.portrait.camera.adapter.MyWorkAdapter;
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyWorkActivity extends AppCompatActivity implements ImageClick {

    /**
     * Static so that the static resetdata can reach this activity. It is reassigned in onCreate
     * and onResume so it points to the current instance, which resetdata uses as the adapter
     * context.
     */
    public static MyWorkActivity myWorkActivity;
    static RecyclerView rv_mywork;
    static MyWorkAdapter myWorkAdapter;
    /**
     * Backing list held by reference in MyWorkAdapter. getFromSdcard only appends to it, so every
     * caller clears it first to avoid duplicate paths.
     */
    static ArrayList<String> array_string_mywork = new ArrayList<>();
    static File[] listFile;
    static RelativeLayout rltv_nodata;
    public static boolean item_click;
    ImageView img_back;
    /**
     * Record which action started the interstitial, so that NextScreen knows where to go once the
     * ad is closed or skipped. BackScreen and ClickImage always set one flag true and the other
     * false.
     */
    boolean click = false, back = false;
    AdRequest native_ad_request;
    AdRequest interstitial_adRequest;
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        ConstantMethod.BottomNavigationColor(this);
        findID();
        myWorkActivity = this;

        // Cleared before loading because the list is static and may still hold paths from an
        // earlier instance of this activity.
        array_string_mywork.clear();
        getFromSdcard();
        // With no files, no adapter is attached here; resetdata attaches one later if files
        // appear.
        if (array_string_mywork.size() > 0) {
            rltv_nodata.setVisibility(View.GONE);
            myWorkAdapter = new MyWorkAdapter(this, array_string_mywork);
            rv_mywork.setAdapter(myWorkAdapter);
        } else {
            rltv_nodata.setVisibility(View.VISIBLE);
        }
    }

    private void findID() {
        img_back = findViewById(R.id.img_back);
        rv_mywork = findViewById(R.id.rv_mywork);
        // Three cells per row. setHasFixedSize tells the grid that its own size does not depend on
        // the adapter's contents.
        GridLayoutManager manager = new GridLayoutManager(MyWorkActivity.this, 3);
        rv_mywork.setHasFixedSize(true);
        rv_mywork.setLayoutManager(manager);
        rltv_nodata = findViewById(R.id.rltv_nodata);
        item_click = false;
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Appends the absolute path of each entry in the BlurPhoto folder to the shared list after
     * sorting the entries by modification time. It neither clears the list nor filters by file
     * type, so subdirectories are listed too. If the path is not a directory, nothing is added.
     */
    public static void getFromSdcard() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BlurPhoto");
        if (file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile != null && listFile.length != 0) {
                // newest files first
                Arrays.sort(listFile, new Comparator<File>() {
                    @Override
                    public int compare(File file, File other) {


                        long modified = file.lastModified();
                        long otherModified = other.lastModified();
                        // Sorts in descending order of timestamp. For files modified at 200 and
                        // 100, compare(200-file, 100-file) returns -1, so the 200 file comes
                        // first.
                        if (otherModified < modified) {

                            return -1;
                        } else if (otherModified == modified) {
                            return 0;
                        } else {

                            return 1;
                        }
                    }
                });


            }
            // listFiles returns null on an I/O error, and in that case nothing is added.
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {

                    array_string_mywork.add(listFile[i].getAbsolutePath());

                }
            }


        }
    }

    /**
     * The adapter holds the same list object, so clearing and refilling it in place is enough for
     * notifyDataSetChanged. A grid that has no adapter yet, because no files were found in
     * onCreate, gets one here, and the no-data view follows the list.
     */
    public static void resetdata() {
        array_string_mywork.clear();
        getFromSdcard();
        if (rv_mywork.getAdapter() == null) {
            myWorkAdapter = new MyWorkAdapter(myWorkActivity, array_string_mywork);
            rv_mywork.setAdapter(myWorkAdapter);
        }
        myWorkAdapter.notifyDataSetChanged();
        if (array_string_mywork.size() == 0) {
            rltv_nodata.setVisibility(View.VISIBLE);
        } else {
            rltv_nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        BackScreen();
    }

    /**
     * The flags are set before the ad is shown because onAdClosed calls NextScreen later and reads
     * them then. With REMOVE_ADS set, the activity simply finishes.
     */
    public void BackScreen() {
        back = true;
        click = false;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Reloads the list every time the activity returns to the foreground. On the first
            // start this repeats the load done in onCreate, which does no harm because resetdata
            // clears the list first.
            resetdata();

            myWorkActivity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Checks run in this order: REMOVE_ADS hides the ad area, and being offline also hides it. An
     * EEA user without stored consent goes to ConstantMethod.DoConsentProcess instead of loading
     * ads. Everyone else proceeds to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (ConstantMethod.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        ConstantMethod.DoConsentProcess(this, this);
                    }
                } else {
                    AdsProcess();
                }
            } else {

                HideViews();
            }
        } else {
            HideViews();
        }

    }

    private void AdsProcess() {
        // Ads are only loaded when the GOOGLE_PLAY_STORE_USERS_ONLY flag is set


        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }

    }

    /**
     * The container is made visible before the native request completes. An exception here can
     * leave mInterstitialAd unset, and ShowInterstitialAd handles that by moving straight on to
     * NextScreen.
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

    private void LoadUnifiedNativeAd() {


        AdLoader.Builder builder = new AdLoader.Builder(this, Constant.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Each loaded ad replaces whatever the frame held, so repeated loads on later
                // resumes do not stack ad views.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified_small, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();


        // The npa=1 extra asks AdMob for non-personalized ads. It is attached only when
        // SHOW_NON_PERSONALIZE_ADS is stored, and Load_Interstitial_Banner_Ad makes the same
        // choice for the interstitial request.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);

    }

    /**
     * Binds the ad's assets to the views inflated from native_ad_unified_small. Each view is
     * registered with the ad view, filled from the ad, and hidden when its asset is null. The
     * casts require the layout's view types to match: TextView, Button, ImageView and RatingBar.
     */
    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Kept so that onPause and onDestroy can destroy it.
        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        View headline = adView.findViewById(R.id.ad_headline);
        View body = adView.findViewById(R.id.ad_body);
        View stars = adView.findViewById(R.id.ad_stars);
        View price = adView.findViewById(R.id.ad_price);
        View store = adView.findViewById(R.id.ad_store);
        View advertiser = adView.findViewById(R.id.ad_advertiser);
        View call_to_action = adView.findViewById(R.id.ad_call_to_action);
        View icon = adView.findViewById(R.id.ad_app_icon);

        adView.setIconView(icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setStarRatingView(stars);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setAdvertiserView(advertiser);
        adView.setCallToActionView(call_to_action);
        adView.setMediaView(mediaView);

        ((TextView) headline).setText(nativeAd.getHeadline());
        ((TextView) body).setText(nativeAd.getBody());
        ((Button) call_to_action).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {

            ((ImageView) icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            price.setVisibility(View.INVISIBLE);
        } else {
            price.setVisibility(View.VISIBLE);
            ((TextView) price).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            store.setVisibility(View.INVISIBLE);
        } else {
            store.setVisibility(View.VISIBLE);
            ((TextView) store).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) stars)
                    .setRating(nativeAd.getStarRating().floatValue());
            stars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser).setText(nativeAd.getAdvertiser());
            advertiser.setVisibility(View.VISIBLE);
        }
        // These fixed settings run after the null checks and override them. Body, stars and
        // advertiser end up visible, and store and price are removed from the layout, whatever the
        // ad supplied.
        body.setVisibility(View.VISIBLE);
        stars.setVisibility(View.VISIBLE);
        advertiser.setVisibility(View.VISIBLE);
        store.setVisibility(View.GONE);
        price.setVisibility(View.GONE);

        // Called last, after the asset views are registered and filled, so that the SDK tracks
        // impressions and clicks against them.
        adView.setNativeAd(nativeAd);

    }

    private void HideViews() {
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

    @Override
    protected void onPause() {
        super.onPause();

        // The native ad is destroyed on every pause. The next resume may request a fresh one
        // through AdMobConsent.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }


    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();

            }
            // A new interstitial is created on each resume that reaches ad loading, replacing any
            // earlier one.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }


                @Override
                public void onAdFailedToLoad(int i) {
                }

                // Closing the ad carries out the pending action recorded in click or back.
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
     * If no interstitial exists or it has not finished loading, the pending action runs at once
     * instead of waiting.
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
     * click is checked first, so it takes precedence over back. If both are false, nothing
     * happens.
     */
    public void NextScreen() {

        if (click) {
            SavedImageScreen();
        } else if (back) {
            finish();
        }

    }

    /**
     * Opens DemoImage without passing which image was tapped and without finishing this activity.
     */
    public void SavedImageScreen() {
        Intent in = new Intent(MyWorkActivity.this, DemoImage.class);
        startActivity(in);
    }

    @Override
    public void ClickImage() {
        click = true;
        back = false;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            SavedImageScreen();
        }
    }

}
