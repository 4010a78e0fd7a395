/*
 * Wraps a Play BillingClient that connects on construction and reconnects whenever the service
 * drops. A payment runs pay, then querySkuDetails (asynchronous, with its result posted to
 * mainThread), then purchase, which launches the billing flow with the order id stored as the
 * purchase's account identifier. Play answers in onPurchasesUpdated. Completed purchases from
 * there, like those found by queryPurchases, go through consume, and once consumed, checkPurchase
 * reads the order id back and reports success. Reported failures reach purchaseCallback.onFail as
 * string resource ids, not billing response codes.
 */
package com.fenmetix.opensdk.service.impl

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.model.Payment
import com.fenmetix.libopensdk.util.LogUtil
import com.fenmetix.opensdk.googleplay.R
import com.fenmetix.opensdk.service.GooglePlayBilling
import com.fenmetix.opensdk.service.PurchaseCallback

/**
 * Acts as its own PurchasesUpdatedListener, so the results of flows it launches arrive in
 * onPurchasesUpdated; purchaseCallback receives every outcome.
 */
class GoogleBillingImpl(context: Context, private val purchaseCallback: PurchaseCallback) : PurchasesUpdatedListener,
    GooglePlayBilling {
    /**
     * Built with this object as the listener. Because pending purchases are enabled, purchases can
     * arrive that are not yet PURCHASED, which consume skips.
     */
    private var billingClient: BillingClient =
        BillingClient
            .newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()


    init {
        // Setup finishing is only logged; no state records readiness, and the other methods call
        // billingClient without checking it.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                LogUtil.d("onBilling service set finish: code: ${result.responseCode}, msg: ${result.debugMessage}")
            }

            override fun onBillingServiceDisconnected() {
                LogUtil.d("Google Billing service disconnected")
                // Reuses this same listener, so each disconnect starts a new connection attempt
                // immediately.
                billingClient.startConnection(this)
            }
        })
    }

    /**
     * Reads the INAPP purchases the client already holds and sends each to consume, so paid
     * purchases still unconsumed are finished and reported through onSuccess.
     */
    override fun queryPurchases() {
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        if (purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // A null list ends the query without any callback; a non-OK response code is also
            // passed over silently.
            val purchases = purchasesResult.purchasesList ?: return
            for (purchase in purchases) {
                LogUtil.d("query purchase result: $purchase")
                consume(purchase)
            }
        }
    }

    /**
     * Both ids may be null: a null product id fails at once in querySkuDetails, while a null order
     * id becomes an empty account identifier in purchase.
     */
    override fun pay(context: Context, payment: Payment, executor: Executor, mainThread: MainThread) {
        querySkuDetails(context, payment.paymentInfo?.productId, payment.paymentInfo?.orderId,
            executor, mainThread)
    }

    /**
     * OK consumes each returned purchase. Every other code maps to one callback: USER_CANCELED to
     * onCancel, each listed error to its own message resource, and any unlisted code to the
     * generic error message.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        LogUtil.d("google purchase result: ${result.debugMessage}")
        LogUtil.d("google purchase: $purchases")
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK result with a null list produces no callback.
                purchases?.forEach {
                    consume(it)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                purchaseCallback.onCancel()
            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_service_unavailable)
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_billing_unavailable)
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_item_unavailable)
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_developer_error)
            }
            BillingClient.BillingResponseCode.ERROR -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_error)
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_item_already_owned)
            }
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_item_not_owned)
            }
            else -> {
                purchaseCallback.onFail(R.string.opensdk_google_play_error)
            }
        }
    }

    /**
     * Only PURCHASED purchases are consumed; a pending one is logged and returns with no callback.
     * Consuming lets the same in-app product be bought again.
     */
    override fun consume(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            LogUtil.d("purchase not completed, state: ${purchase.purchaseState}")
            return
        }
        val consumeParams = ConsumeParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // Success is reported only after Play confirms consumption. A failed consume produces no
        // callback and leaves the purchase owned, where queryPurchases can find it again.
        billingClient.consumeAsync(consumeParams, onConsumeResponse@ { result, _ ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                checkPurchase(purchase)
            }
        })
    }

    /**
     * Recovers the order id from the account identifier that purchase set when launching the flow.
     * If purchase sent an empty string because the order id was null, the result is onFail with
     * the generic error.
     */
    private fun checkPurchase(purchase: Purchase) {
        val orderId = purchase.accountIdentifiers?.obfuscatedAccountId
        if (orderId.isNullOrEmpty()) {
            purchaseCallback.onFail(R.string.opensdk_google_play_error)
        } else {
            purchaseCallback.onSuccess(orderId, purchase)
        }
    }

/**
 * Looks up the single product id as an INAPP sku, then launches a billing flow for each returned
 * detail. An empty result or a non-OK code reports a failure instead.
 */
private fun querySkuDetails(context: Context, product: String?, orderId: String?,
                            executor: Executor, mainThread: MainThread) {
    if (product == null) {
        purchaseCallback.onFail(R.string.opensdk_google_play_product_id_is_null)
        return
    }
    val skuList: MutableList<String?> = ArrayList()
    skuList.add(product)
    val params = SkuDetailsParams.newBuilder()
    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
    billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetails ->
        mainThread.post(object : Runnable {
            override fun run() {
                //检查响应代码，然后检查列表是否至少包含一个SkuDetails对象。
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (skuDetails == null || skuDetails.isEmpty()) {
                        LogUtil.d("商品信息为空: $product")
                        // An OK response with no details reuses the product-id-is-null message,
                        // the same one used for a missing id.
                        purchaseCallback.onFail(R.string.opensdk_google_play_product_id_is_null)
                    } else {
                        for (skuDetail in skuDetails) {
                            purchase(context, skuDetail, orderId)
                        }
                    }
                } else {
                    LogUtil.d("没有查找到商品: $product, ${billingResult.debugMessage}")
                    purchaseCallback.onFail(R.string.opensdk_google_play_query_sku_detail_failed)
                }
            }
        })
    }
}

    /**
     * context must be a non-null Activity, because the cast throws otherwise. A null order id is
     * sent as an empty account identifier, which checkPurchase later treats as a failure.
     */
    internal fun purchase(context: Context?, skuDetails: SkuDetails,
                          orderId: String?) {
        //检索适当设置的BillingFlowParams对象。
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setObfuscatedAccountId(orderId ?: "")
            .setSkuDetails(skuDetails).build()
        //从launchBillingFlow()方法中检索BillingResult。
        val responseCode = billingClient.launchBillingFlow(context as Activity, billingFlowParams).responseCode
        // Only the launch is checked here; the outcome of the purchase itself arrives later in
        // onPurchasesUpdated.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            //根据响应代码处理任何错误。
            LogUtil.d("google play purchase failed")
            purchaseCallback.onFail(R.string.opensdk_google_play_error)
        }
    }
}
