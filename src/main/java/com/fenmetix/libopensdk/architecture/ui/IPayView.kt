/*
 * Payment view contract on BaseView; success may carry no PaymentInfo, failure carries an
 * ApiError, cancel and waiting nothing.
 */
package com.fenmetix.libopensdk.architecture.ui

import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.PaymentInfo

interface IPayView : BaseView {
  /**
   * 支付成功
   */
  fun onPaySuccess(paymentInfo: PaymentInfo?)

  /**
   * 支付取消
   */
  fun onPayCancel()

  /**
   * 支付失败
   */
  fun onPayFail(error: ApiError)

  /**
   * 支付等待
   */
  fun onPayWaiting()
}
