// Stand-in for Google Play Billing (3.x API): a store that answers unpaid. A purchase flow ends as
// cancelled unless a test first calls BillingClient.buyNextForTest() (or adds an owned purchase with
// addPurchaseForTest); purchase tokens are checked by the stand-in server (standin.StandInTokens).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
