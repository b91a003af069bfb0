// Stand-in for the Play billing library (com.android.billingclient.api): the store's billing service
// can't be had here, so the stand-in answers as an unpaid user with the store unreachable.
// A bought item: new Purchase(sku) is a completed (PURCHASED), not yet acknowledged purchase with
// its own token. The stand-in's client never makes one; only a caller's own code (a test) does.
package com.android.billingclient.api;

import java.util.List;
import java.util.UUID;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String sku;
    private final String purchaseToken;

    /**
     * The library builds a Purchase from the store's JSON and signature; this one takes only the
     * sku.
     */
    public Purchase(String sku) {
        this.sku = sku;
        this.purchaseToken = UUID.randomUUID().toString();
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", purchaseToken=" + purchaseToken + "}";
    }

    public static class PurchasesResult {

        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
