// Stand-in for Google Play Billing (3.x API): a store that answers unpaid. A purchase flow ends as
// cancelled unless a test first calls BillingClient.buyNextForTest() (or adds an owned purchase with
// addPurchaseForTest); purchase tokens are checked by the stand-in server (standin.StandInTokens).
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
