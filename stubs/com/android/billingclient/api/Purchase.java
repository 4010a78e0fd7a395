// Stand-in for Google Play Billing (3.x API): a store that answers unpaid. A purchase flow ends as
// cancelled unless a test first calls BillingClient.buyNextForTest() (or adds an owned purchase with
// addPurchaseForTest); purchase tokens are checked by the stand-in server (standin.StandInTokens).
package com.android.billingclient.api;

import java.util.List;

import standin.StandInTokens;

public class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    /** The token is what the stand-in server checks: signed over "GooglePlay:orderId:sku". */
    Purchase(String sku, String orderId) {
        this.sku = sku;
        this.accountIdentifiers = new AccountIdentifiers(orderId);
        this.purchaseToken = StandInTokens.sign("GooglePlay:" + orderId + ":" + sku);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", order=" + accountIdentifiers.getObfuscatedAccountId() + "}";
    }

    public static class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
