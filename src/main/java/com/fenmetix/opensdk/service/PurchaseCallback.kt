/*
 * Receives purchase outcomes: success with order id, failure or toast codes, cancellation.
 */
package com.fenmetix.opensdk.service

import com.android.billingclient.api.Purchase

interface PurchaseCallback {
    fun onSuccess(orderId: String, purchase: Purchase)
    fun onFail(code: Int)
    fun onCancel()
    fun onShowToast(code: Int)
}
