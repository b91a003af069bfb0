/*
 * Runs the app's start screen: two entry buttons ask for camera and storage permissions and then
 * open either the crop screen or the saved-work screen, a bouncing icon sells a remove-ads in-app
 * product through Play Billing, and another icon opens the rating flow. Ad state is shared through
 * the FastSave boolean REMOVE_ADS, which the purchase paths set and which onCreate and every
 * onResume read before deciding whether to load a medium rectangle banner. While ads are not
 * removed, onCreate also stores the Firebase instance token and schedules two daily notification
 * alarms. Each resume re-runs the ad decision, and each pause destroys the banner it built.
 */
package com.quavilin.portrait.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quavilin.portrait.camera.Animation.MyBounceInterpolator;
import com.quavilin.portrait.camera.Firebase.EveningReceiver;
import com.quavilin.portrait.camera.Firebase.MorningReceiver;
import com.quavilin.portrait.camera.Firebase.MyFireBaseMessagingService;
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Which screen to open after permissions are granted; onStart and onMyWork each set one true
     * and the other false before asking, and the permission callback reads them.
     */
    boolean start = false, my_work = false;
    ImageView iv_rate, iv_remove_ads;
    /**
     * Short press effect played on a tapped entry button.
     */
    Animation push_animation;
    /**
     * Holds the current instance. onResume sets it on every resume, not only at creation, and
     * onDestroy clears it.
     */
    public static Activity start_activity = null;
    //  ads
    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    RelativeLayout rel_ad_layout_rectangle_banner;
    /**
     * Play Billing client, created and connected in onCreate; this activity is its purchase
     * listener, so finished purchase flows come back through onPurchasesUpdated.
     */
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try, so an exception at any step skips the steps after it without
        // closing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);
            ConstantMethod.BottomNavigationColor(this);
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            iv_remove_ads = findViewById(R.id.iv_remove_ads);
            iv_remove_ads.setOnClickListener(this);
            iv_rate = findViewById(R.id.iv_rate);
            iv_rate.setOnClickListener(this);
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(policy);
            mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Runs once the connection setup reports back, whatever its result code; a
                    // match here only hides the ad views and does not store REMOVE_ADS.
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // Matches by searching the list's string form for the SKU text rather than
                    // comparing each purchase's SKU.
                    if (purchasesResult.getPurchasesList().toString().contains(Constant.remove_ads_sku)) {
                        HideViews();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
            // Runs synchronously right after startConnection returns, not from the setup callback;
            // an owned remove-ads purchase found here only stores REMOVE_ADS, and the views are
            // then hidden by AdMobConsent in the onResume that follows onCreate.
            queryPurchases();
            animateButton();

            // The token fetch and both alarms happen only while ads are not removed, and only
            // after the token request succeeds.
            if (!(FastSave.getInstance().getBoolean("REMOVE_ADS", false))) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        FastSave.getInstance().saveString(MyFireBaseMessagingService.FIRE_BASE_TOKEN, newToken);

                        MorningTask();
                        EveningTask();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Schedules a repeating daily alarm at 09:00 local time that broadcasts to MorningReceiver,
     * waking the device if it is asleep.
     */
    public void MorningTask() {
        Calendar calendar_morning = Calendar.getInstance();
        calendar_morning.set(Calendar.HOUR_OF_DAY, 9);
        calendar_morning.set(Calendar.MINUTE, 0);
        calendar_morning.set(Calendar.SECOND, 0);
        calendar_morning.set(Calendar.MILLISECOND, 0);
        Calendar now = Calendar.getInstance();
        // If 09:00 has already passed today the first run moves to tomorrow; at 10:30 the first
        // alarm is 09:00 the next day, while at 08:00 it fires today.
        if (now.after(calendar_morning)) {
            calendar_morning.add(Calendar.DATE, 1);
        }
        Intent i = new Intent(this, MorningReceiver.class);
        // Both alarms use request code 10000, but their intents name different receiver classes,
        // so they are separate PendingIntents; setting a repeating alarm again with the same
        // PendingIntent replaces the earlier one instead of adding another on each launch.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar_morning.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Same as MorningTask with 18:00 and EveningReceiver; at 19:00 the first evening alarm moves
     * to 18:00 the next day.
     */
    public void EveningTask() {
        Calendar calendar_evening = Calendar.getInstance();
        calendar_evening.set(Calendar.HOUR_OF_DAY, 18);
        calendar_evening.set(Calendar.MINUTE, 0);
        calendar_evening.set(Calendar.SECOND, 0);
        calendar_evening.set(Calendar.MILLISECOND, 0);
        Calendar now = Calendar.getInstance();
        if (now.after(calendar_evening)) {
            calendar_evening.add(Calendar.DATE, 1);
        }
        Intent i = new Intent(this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar_evening.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Plays a one-second bounce on both icons with one shared Animation; when it ends, the
     * listener calls this method again, which loads a new animation, so the bounce loops for as
     * long as it keeps ending.
     */
    void animateButton() {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        myAnim.setDuration(1000);
        myAnim.setInterpolator(new MyBounceInterpolator(1, 1));
        iv_remove_ads.startAnimation(myAnim);
        iv_rate.startAnimation(myAnim);
        // Attaching the listener after starting still works because the end callback only fires a
        // second later.
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateButton();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Shows the remove-ads confirmation in the dialog_rate layout with its texts overwritten; Buy
     * looks up the product and starts the Play purchase flow, while Cancel only closes.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button conform_dialog_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button conform_dialog_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView conform_dialog_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView conform_dialog_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface conform_dialog_custom_font = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);
        conform_dialog_btn_yes.setTypeface(conform_dialog_custom_font);
        conform_dialog_btn_no.setTypeface(conform_dialog_custom_font);
        conform_dialog_txt_header.setTypeface(conform_dialog_custom_font);
        conform_dialog_txt_message.setTypeface(conform_dialog_custom_font);
        conform_dialog_txt_header.setText("Confirm Your In-App Purchase");
        conform_dialog_txt_message.setText("With purchasing this item all ads from application will be removed.");
        conform_dialog_btn_yes.setText("Buy");
        conform_dialog_btn_no.setText("Cancel");
        conform_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(Constant.remove_ads_sku);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // The lookup is asynchronous: the dialog is dismissed right after it is
                    // requested, and the purchase result arrives later in onPurchasesUpdated.
                    mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                if (Constant.remove_ads_sku.equals(sku)) {
                                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                    // Opens the Google Play purchase sheet for the matching
                                    // product.
                                    mBillingClient.launchBillingFlow(HomeActivity.this, purchaseParams).getResponseCode();
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        conform_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Handles only the two icons wired in onCreate; the entry buttons go through onStart and
        // onMyWork instead.
        switch (view.getId()) {

            case R.id.iv_remove_ads:
                ConformPurchaseDialog();
                break;

            case R.id.iv_rate:
                ConstantMethod.RateApp(HomeActivity.this);
                break;

            default:
                break;
        }
    }

    /**
     * Takes a View, so it is an overload and not the lifecycle onStart(); it marks the crop screen
     * as the destination, plays the press effect and asks for permissions.
     */
    public void onStart(View v) {
        start = true;
        my_work = false;
        v.startAnimation(push_animation);
        requestMultiplePermissions();
    }

    /**
     * Marks the saved-work screen as the destination, then asks for the same permissions.
     */
    public void onMyWork(View v) {
        my_work = true;
        start = false;
        v.startAnimation(push_animation);
        requestMultiplePermissions();
    }

    /**
     * Asks for camera, write-storage and read-storage together; only when all three are granted is
     * the chosen screen opened.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (start) {
                                Intent intent = new Intent(HomeActivity.this, CropActivity.class);
                                startActivity(intent);
                            } else if (my_work) {
                                Intent intent = new Intent(HomeActivity.this, MyWorkActivity.class);
                                startActivity(intent);
                            }
                        }
                        // Checked apart from the grant branch, so a permanent denial of any one
                        // permission shows the hint.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(HomeActivity.this, "You Need To Allow Permission For Work Properly.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    @Override
    public void onBackPressed() {
        // Back opens ExitActivity and finishes this screen with no transition animation, so Home
        // does not stay in the back stack.
        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so a purchase or consent change made meanwhile takes
        // effect here.
        try {
            super.onResume();
            start_activity = HomeActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Chooses between hiding and loading the banner: removed ads or no connection hide it; an EEA
     * user sees ads only once ADS_CONSENT_SET is stored, otherwise the consent process starts; any
     * other user goes straight to AdsProcess.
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
                ConstantMethod.DoConsentProcess(HomeActivity.this, HomeActivity.this);
            }
        } else {
            AdsProcess();
        }
    }

    /**
     * Loads the ad only when GOOGLE_PLAY_STORE_USERS_ONLY is stored as true; a missing flag
     * defaults to false and the ad views are hidden.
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
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);
            Load_Interstitial_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new medium rectangle AdView on each call and swaps it into the container after
     * removeAllViews, so repeated resumes leave one banner in place.
     */
    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            // The npa value of "1" is the AdMob extra asking for non-personalized ads; it is
            // attached only when SHOW_NON_PERSONALIZE_ADS is stored.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                rectangle_banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                rectangle_banner_adRequest = new AdRequest.Builder().build();
            }

            adView_rectangle_banner = new AdView(this);
            adView_rectangle_banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView_rectangle_banner.setAdUnitId(Constant.ad_mob_rectangle_banner_ad_id);
            adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
            RelativeLayout.LayoutParams adParams_rectangle_banner = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.removeAllViews();
            rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, adParams_rectangle_banner);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both the banner container and the remove-ads icon; called from the billing callbacks
     * as well as from the ad decision.
     */
    private void HideViews() {
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
        iv_remove_ads.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still refers to this instance, so a newer HomeActivity that
        // set it in its own onResume is left alone.
        if (start_activity == this) {
            start_activity = null;
        }
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Destroys the banner on every pause; onResume builds a fresh one through AdMobConsent.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    /**
     * Stores REMOVE_ADS and hides the ad views only when the purchase is the remove-ads product;
     * other products are ignored.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getSku().equals(Constant.remove_ads_sku)) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Reads the locally cached in-app purchases; a null result or list ends the check, and a
     * remove-ads purchase only stores REMOVE_ADS without touching the views.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult == null) {
            return;
        }
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases == null) {
            return;
        }
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(Constant.remove_ads_sku)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                }
            }
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A successful result with a list handles each purchase, a user cancel does nothing, and
        // codes other than the three tested are ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owning the product counts as a completed purchase: the flag is stored and
            // the ad views hidden.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
            HideViews();
        }
    }
}
