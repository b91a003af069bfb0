/*
 * Settings hub that opens the share, rate, more-apps, other-settings and required-permission
 * screens. It shows a medium-rectangle banner when ads are allowed and sells a one-time remove-ads
 * purchase. SetView connects a BillingClient and checks owned in-app purchases; a remove-ads
 * purchase in PURCHASED state stores REMOVE_ADS in FastSave, which every ad decision reads. Buying
 * runs from a confirm dialog through SKU lookup to the billing flow, and results arrive in
 * onPurchasesUpdated, which saves the flag, hides ad views and acknowledges the purchase. Ad
 * display is decided again on each resume from the same FastSave flags.
 */
package com.quavilin.portrait.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Static reference to the current instance, set in SetView. onDestroy clears it only if it
     * still points to this instance, so a newer instance keeps its reference.
     */
    public static Activity info_activity;
    /**
     * Built once in SetView with this activity as the purchase listener, and used for purchase
     * queries, the purchase flow and acknowledgement.
     */
    private BillingClient mBillingClient;
    RelativeLayout rel_ad_layout_rectangle_banner;
    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    /**
     * Rows are bound at the end of SetView. HideViews touches rl_add_free, so it needs that
     * binding to have happened.
     */
    RelativeLayout rl_setting, rl_add_free, rl_more_app, rl_rate_app, rl_share_app,rl_required_permission;

    ImageView iv_back;
    Typeface font_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        try {
            setContentView(R.layout.activity_setting);
            ConstantMethod.BottomNavigationColor(this);
            info_activity = this;
            font_type = Typeface.createFromAsset(this.getAssets(), Constant.roboto_font_path);

            // Purchase results for this client are delivered to onPurchasesUpdated in this
            // activity.
            mBillingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            // Setup finishes asynchronously. The check inside it hides ad views when the text of
            // the owned-purchase list contains the remove-ads SKU; it does not look at purchase
            // state or store the flag.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult1) {

                    Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();

                    if (queryPurchases != null && queryPurchases.toString().contains(Constant.remove_ads_sku)) {
                        HideViews();
                    }

                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });

            // Runs right after startConnection returns, not from the setup callback. It saves the
            // flag and acknowledges any PURCHASED remove-ads item it finds.
            queryPurchases();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Views are bound outside the try block so the rows and back button are still wired if
        // billing setup throws.
        iv_back = findViewById(R.id.iv_back);
        rl_share_app = findViewById(R.id.rl_share_app);
        rl_rate_app = findViewById(R.id.rl_rate_app);
        rl_add_free = findViewById(R.id.rl_add_free);
        rl_more_app = findViewById(R.id.rl_more_app);
        rl_setting = findViewById(R.id.rl_setting);
        rl_required_permission = findViewById(R.id.rl_required_permission);

        iv_back.setOnClickListener(this);
        rl_share_app.setOnClickListener(this);
        rl_rate_app.setOnClickListener(this);
        rl_add_free.setOnClickListener(this);
        rl_more_app.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_required_permission.setOnClickListener(this);

    }

    /**
     * Reuses the dialog_rate layout with purchase text set in code. Buy looks up the remove-ads
     * SKU and launches the billing flow for it; either button dismisses the dialog.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(SettingActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_mesage = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface type = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);

        btn_yes.setTypeface(type);
        btn_no.setTypeface(type);
        txt_header.setTypeface(type);
        txt_mesage.setTypeface(type);

        txt_header.setText("Confirm Your In-App Purchase");
        txt_mesage.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Buy");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(Constant.remove_ads_sku);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // The lookup is asynchronous, so the dialog is dismissed before the billing
                    // screen appears, and the outcome arrives later in onPurchasesUpdated.
                    mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            for (SkuDetails skuDetails : skuDetailsList) {

                                String sku = skuDetails.getSku();
                                // Only an entry whose SKU equals remove_ads_sku starts a flow,
                                // even if the list holds others.
                                if (Constant.remove_ads_sku.equals(sku)) {
                                    BillingFlowParams purchaseParams =
                                            BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                    // The launch response code is read but not used; the purchase
                                    // result is handled only in onPurchasesUpdated.
                                    mBillingClient.launchBillingFlow(SettingActivity.this, purchaseParams).getResponseCode();
                                }

                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    @Override
    public void onClick(View v) {

        // The value read here is not used, so every click is handled the same way whether or not
        // ads were removed.
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.rl_share_app:
                ConstantMethod.ShareApp(this);
                break;

            case R.id.rl_rate_app:
                ConstantMethod.RateApp(this);
                break;

            case R.id.rl_add_free:
                // Opens the purchase confirmation. HideViews removes this row, so the offer is
                // gone once ads are off.
                ConformPurchaseDialog();
                break;
            case R.id.rl_more_app:
                ConstantMethod.MoreApps(this);
                break;
            case R.id.rl_setting:
                Setting_2_Screen();
                break;
            case R.id.rl_required_permission:
                Requires_Permission_Screen();
                break;
        }

    }

    public void Requires_Permission_Screen() {
        // Opens on top of this screen, so closing it returns here and runs onResume again.
        Intent intent = new Intent(SettingActivity.this, RequiredPermissionActivity.class);
        startActivity(intent);
    }

    public void Setting_2_Screen() {
        Intent intent = new Intent(SettingActivity.this, OtherSettingsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Ad display is decided on each resume, after onPause has destroyed any earlier banner.
        super.onResume();
        AdMobConsent();
    }

    /**
     * Same flag order as RequiredPermissionActivity.AdMobConsent. Removed ads or no network hide
     * the banner, non-EEA or consented users go on to AdsProcess, and EEA users without consent
     * start the consent process instead.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (!ConstantMethod.isOnline(SettingActivity.this)) {
                HideViews();
            } else {

                if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    AdsProcess();
                } else {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        ConstantMethod.DoConsentProcess(SettingActivity.this, SettingActivity.this);
                    }

                }

            }

        }
    }

    private void AdsProcess() {

        // The banner loads only when GOOGLE_PLAY_STORE_USERS_ONLY is true; with the default false
        // it is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * Shows the container and loads the banner into it. If anything throws, the trace is printed
     * and the container stays visible.
     */
    private void LoadAd() {
        try {
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(View.VISIBLE);

            Load_Interstitial_Banner_Ad();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a new medium-rectangle AdView on every call and places it as the only child of the
     * banner container.
     */
    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            // npa set to 1 requests non-personalized ads, and the extra is attached only when
            // SHOW_NON_PERSONALIZE_ADS is true.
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

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            // Dropping earlier children removes the banner added on a previous resume, so only the
            // new one is shown.
            rel_ad_layout_rectangle_banner.removeAllViews();
            rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, layoutParams1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Also hides the remove-ads row. That row therefore disappears whenever ads are off, including
     * when offline or when the store-only flag is false.
     */
    private void HideViews() {
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        rel_ad_layout_rectangle_banner.setVisibility(View.GONE);
        rl_add_free.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (info_activity == this) {
            info_activity = null;
        }
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is destroyed on every pause; the next onResume builds a new one through
        // AdMobConsent.
        if (adView_rectangle_banner != null) {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen directly, with no interstitial.
        StartScreen();
    }

    private void StartScreen() {
        finish();
    }

    /**
     * Only a PURCHASED remove-ads purchase counts; a pending one changes nothing until it arrives
     * again as purchased. The flag is saved before acknowledging, so ads stay off even if
     * acknowledgement fails.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getSku().equals(Constant.remove_ads_sku)
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
            acknowledgeIfNeeded(purchase);
        }
    }

    /**
     * Acknowledges only purchases not yet acknowledged. The response is ignored, so a failed
     * attempt is retried only when the purchase passes through here again.
     */
    private void acknowledgeIfNeeded(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            });
        }
    }

    /**
     * Owned in-app purchases are checked for a PURCHASED remove-ads item, which has its flag saved
     * and is acknowledged. Unlike handlePurchase it does not hide views; that is left to the setup
     * callback or the next AdMobConsent.
     */
    private void queryPurchases() {

        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (purchasesResult != null) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null) {

                if (!purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals(Constant.remove_ads_sku)
                                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                            acknowledgeIfNeeded(purchase);
                        }
                    }
                }

            }
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // Code 0 (OK) handles each returned purchase, and code 1 (user canceled) does nothing.
        if (billingResult.getResponseCode() == 0 && purchases != null) {

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == 1) {
        } else if (billingResult.getResponseCode() == 7) {

            // Code 7 (item already owned) marks ads as removed without a purchase object, so
            // nothing is acknowledged on this path.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
            HideViews();
        }

    }
}
