// Stand-in for the Play billing library (com.android.billingclient.api): the store's billing service
// can't be had here, so the stand-in answers as an unpaid user with the store unreachable.
// The token of the purchase to acknowledge (the stand-in reads none of it).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        /**
         * Discards the token, which the Play billing library keeps and sends.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
