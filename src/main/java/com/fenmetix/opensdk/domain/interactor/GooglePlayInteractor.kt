/*
 * Declares Google Play payment steps: createOrder submits an OpenSDKOrderInfo, and checkOrder
 * verifies a purchase by order id, product id and purchase token; both report a Payment through
 * the callback.
 */
package com.fenmetix.opensdk.domain.interactor

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.Payment

interface GooglePlayInteractor : Interactor {
    fun createOrder(order: OpenSDKOrderInfo, callback: Interactor.Callback<Payment>)
    fun checkOrder(orderId: String, productId: String, purchaseToken: String, version: String, callback: Interactor.Callback<Payment>)
}
