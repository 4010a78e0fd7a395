/*
 * Declares the billing operations used by the SDK: reading existing in-app purchases, starting a
 * payment for a Payment, and consuming a completed purchase.
 */
package com.fenmetix.opensdk.service

import android.content.Context

import com.android.billingclient.api.Purchase
import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.model.Payment

interface GooglePlayBilling {
    fun queryPurchases()
    fun pay(context: Context, payment: Payment, executor: Executor, mainThread: MainThread)
    fun consume(purchase: Purchase)
}
