/*
 * Drives Google Play payment. createOrder asks the interactor to create an order, and on success
 * hands the returned Payment to GooglePlayBilling.pay along with the executor and the mMainThread
 * inherited from AbstractPresenter. checkOrder sends the order id with the Purchase's sku and
 * purchase token for verification. Every failure, and each verified payment, goes to the injected
 * GooglePlayView.
 */
package com.fenmetix.opensdk.presenter.impl

import android.content.Context
import com.android.billingclient.api.Purchase
import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.Payment
import com.fenmetix.opensdk.GooglePlayView
import com.fenmetix.opensdk.domain.interactor.impl.GooglePlayInteractorImpl
import com.fenmetix.opensdk.presenter.GooglePlayPresenter
import com.fenmetix.opensdk.service.GooglePlayBilling

class GooglePlayPresenterImpl(
    private val executor: Executor,
    mainThread: MainThread,
    private val googlePlayBilling: GooglePlayBilling,
    private val googlePlayView: GooglePlayView
) : AbstractPresenter(executor, mainThread),
    GooglePlayPresenter {

    /**
     * Built without an ApiClient, unlike the login interactors, and shares this presenter's
     * executor and main thread.
     */
    private val googlePlayInteractor: GooglePlayInteractorImpl = GooglePlayInteractorImpl(
        executor,
        mainThread
    )

    override fun createOrder(context: Context, order: OpenSDKOrderInfo) {
        googlePlayInteractor.createOrder(order, object : Interactor.Callback<Payment> {
            override fun success(payment: Payment) {
                // The callback holds on to the context until the order returns, then uses it to
                // start billing.
                googlePlayBilling.pay(context, payment, executor, mMainThread)
            }

            override fun fail(error: ApiError) {
                googlePlayView.onPayFail(error)
            }
        })
    }

    override fun checkOrder(orderId: String, purchase: Purchase, version: String) {
        // Only sku and purchaseToken are read from the Purchase; the version is passed through
        // unchanged.
        googlePlayInteractor.checkOrder(
            orderId,
            purchase.sku,
            purchase.purchaseToken,
            version,
            object : Interactor.Callback<Payment> {
                override fun success(t: Payment) {
                    googlePlayView.onPaySuccess(t)
                }

                override fun fail(error: ApiError) {
                    googlePlayView.onPayFail(error)
                }

            })
    }
}
