/*
 * Google Play payment contract: createOrder starts paying for an order, and checkOrder verifies a
 * finished Purchase by its order id.
 */
package com.fenmetix.opensdk.presenter

import android.content.Context
import com.android.billingclient.api.Purchase
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo

interface GooglePlayPresenter {

    fun createOrder(context: Context, order: OpenSDKOrderInfo)

    fun checkOrder(orderId: String, purchase: Purchase, version: String)
}
