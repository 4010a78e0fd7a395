/*
 * Gives payment interactors two shared server calls. postOrder builds an order request from the
 * OpenSDKOrderInfo fields, the device id and the platform name, and verifyOrder posts to a path
 * that includes the order id. Both send through responseRepository.doPost with a new
 * PaymentHandler. Both report to the caller's Interactor.Callback: success only when the returned
 * Payment has status "ok", otherwise fail with an error built from its errorMsg, and any ApiError
 * from the request itself is passed on unchanged.
 */
package com.fenmetix.libopensdk.architecture.domain.interactors.base

import com.fenmetix.libopensdk.OpenSDKInst
import com.fenmetix.libopensdk.api.PaymentHandler
import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.network.ConnectApi
import com.fenmetix.libopensdk.architecture.network.ResponseRepository
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.Payment
import com.fenmetix.libopensdk.util.ErrorUtil

abstract class AbstractPayInteractor(executor: Executor,
                                     mainThread: MainThread,
                                     private val responseRepository: ResponseRepository
)
  : AbstractInteractor(executor, mainThread) {

  /**
   * Empty here, so no request is sent until a subclass calls postOrder or verifyOrder.
   */
  override fun run() {

  }

  /**
   * 下单
   */
  protected fun postOrder(platform: String, order: OpenSDKOrderInfo, callback: Interactor.Callback<Payment>, extra: Map<String, String> = mapOf()) {
    val data = mutableMapOf("uid" to order.uid,
        "product_amount" to order.orderAmount,
        "product_id" to order.productId,
        "product_name" to order.productName,
        "notify_url" to order.notifyUrl,
        "app_data" to order.cpOrderId,
        "currency" to order.currency,
        "device_id" to OpenSDKInst.deviceId(),
        "platform" to platform,
        "platform_version" to "1.0"
    )
    // extra is merged after the base fields, so a key such as "platform" in extra replaces the
    // value built above.
    data.putAll(extra)
    responseRepository.doPost("open/payments", data.toMap(), object : ConnectApi.Callback<Payment> {
      override fun onSuccess(payment: Payment) {
        // Any status other than "ok", null included, is reported as a failure.
        if ("ok" == payment.status) {
          callback.success(payment)
        } else {
          callback.fail(ErrorUtil.responseError(payment.errorMsg))
        }
      }

      override fun onFail(error: ApiError) {
        callback.fail(error)
      }

    }, PaymentHandler())

  }

  /**
   * 验单
   */
  protected fun verifyOrder(orderId: String, data: Map<String, Any> = mapOf(), callback: Interactor.Callback<Payment>) {
    responseRepository.doPost("open/payments/$orderId", data, object : ConnectApi.Callback<Payment> {
      override fun onSuccess(payment: Payment?) {
        // The result is nullable here; a null payment has a null status and fails with
        // responseError(null).
        if ("ok" == payment?.status) {
          callback.success(payment)
        } else {
          callback.fail(ErrorUtil.responseError(payment?.errorMsg))
        }
      }

      override fun onFail(error: ApiError?) {
        callback.fail(error)
      }
    }, PaymentHandler())
  }
}
