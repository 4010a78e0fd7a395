/*
 * Implements Google Play payment on top of AbstractPayInteractor, which gets a fresh ApiClient
 * created here rather than an injected repository. createOrder tags the order with the GooglePlay
 * platform name and hands it to the inherited postOrder. checkOrder bundles the purchase details
 * into a map and hands them to the inherited verifyOrder.
 */
package com.fenmetix.opensdk.domain.interactor.impl

import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractPayInteractor
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ApiClient
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.Payment
import com.fenmetix.opensdk.domain.interactor.GooglePlayInteractor

/**
 * Each instance builds its own ApiClient, so callers cannot supply a different client through this
 * constructor.
 */
class GooglePlayInteractorImpl(
        executor: Executor,
        mainThread: MainThread
) : AbstractPayInteractor(executor, mainThread, ApiClient()), GooglePlayInteractor {

    override fun createOrder(order: OpenSDKOrderInfo, callback: Interactor.Callback<Payment>) {
        // Only the platform label is added here; the order object itself is passed on as received.
        postOrder("GooglePlay", order, callback)
    }

    override fun checkOrder(orderId: String, productId: String, purchaseToken: String, version: String, callback: Interactor.Callback<Payment>) {
        // mapOf gives a read-only map, unlike the HashMaps in the login interactors; the platform
        // value matches the label used in createOrder.
        val params = mapOf(
                "purchase_token" to purchaseToken,
                "product_id" to productId,
                "platform" to "GooglePlay",
                "platform_version" to version
        )

        // The order id travels as a separate argument to verifyOrder, not inside the params map.
        verifyOrder(orderId, params, callback)
    }

}
