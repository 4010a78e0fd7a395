// Stand-in for Google Play Billing (3.x API): a store that answers unpaid. A purchase flow ends as
// cancelled unless a test first calls BillingClient.buyNextForTest() (or adds an owned purchase with
// addPurchaseForTest); purchase tokens are checked by the stand-in server (standin.StandInTokens).
package com.android.billingclient.api;

public class BillingFlowParams {
    String obfuscatedAccountId;
    SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
