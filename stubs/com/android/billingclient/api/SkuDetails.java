// Stand-in for the Play billing library (com.android.billingclient.api): the store's billing service
// can't be had here, so the stand-in answers as an unpaid user with the store unreachable.
// The store's details of one item; the stand-in's unreachable store returns none.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        // The library parses this string as JSON; here it is the sku.
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
