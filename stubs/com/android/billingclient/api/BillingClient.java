// Stand-in for the Play billing library (com.android.billingclient.api): the store's billing service
// can't be had here, so the stand-in answers as an unpaid user with the store unreachable.
// startConnection reports OK, queryPurchases finds nothing owned, no SKU can be looked up and the
// purchase flow and acknowledgement answer SERVICE_UNAVAILABLE; no purchase is ever reported to the
// listener. Only a caller that builds a Purchase itself (a test) can hand one to onPurchasesUpdated.
// Callbacks run at once on the caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_ALREADY_OWNED = 7;
    }

    private BillingClient() {
    }

    /**
     * The context is ignored; the Play billing library uses it to bind to the store's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<Purchase>());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_UNAVAILABLE), new ArrayList<SkuDetails>());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(BillingResponseCode.SERVICE_UNAVAILABLE);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_UNAVAILABLE));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /** The stand-in's store never reports a purchase, so the listener is not called. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
