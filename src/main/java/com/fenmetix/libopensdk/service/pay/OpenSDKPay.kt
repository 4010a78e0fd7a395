/*
 * Starts a payment for an order and reports its outcome through one caller-supplied callback. pay
 * picks a route from the count of pay types in PayTypeInfoRepository: several open PayActivity for
 * a result, one broadcasts an event for that type's apiId, and none fails at once. Page results
 * arrive on the bus as ActivityResultEvent and are mapped onto the IPayView methods, which build
 * OpenSDKPayInfo and invoke the callback. Each pay call overwrites the stored callback and
 * context, so results from then on go to the latest caller.
 */
package com.fenmetix.libopensdk.service.pay

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.fenmetix.libopensdk.architecture.network.NetError
import com.fenmetix.libopensdk.architecture.ui.IPayView
import com.fenmetix.libopensdk.base.R
import com.fenmetix.libopensdk.bus.Broadcast
import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.bus.Subscribe
import com.fenmetix.libopensdk.constant.ResultCode
import com.fenmetix.libopensdk.event.ActivityResultEvent
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.OpenSDKPayInfo
import com.fenmetix.libopensdk.model.PayTypeInfo
import com.fenmetix.libopensdk.model.PaymentInfo
import com.fenmetix.libopensdk.repository.PayTypeInfoRepository
import com.fenmetix.libopensdk.service.pay.ui.PayActivity

/**
 * 开放出来的支付封装类
 */
class OpenSDKPay : IPayView {

    companion object {
        // 付款页面请求码
        const val REQUEST_CODE = 12345
    }

    /**
     * Only onPayFail reads this, to look up the network timeout text.
     */
    private var context: Context? = null
    /**
     * Stays null until pay runs, so any result that arrives before then is dropped by the ?.invoke
     * calls.
     */
    private var openSDKCallback: ((OpenSDKPayInfo?, resultCode: ResultCode, msg: String?) ->
    Unit)? = null

    /**
     * Registration happens at construction, so events can reach this instance even before pay is
     * called.
     */
    init {
        // 注册总线用于接收支付界面返回结果
        BusProvider.getInstance().register(this)
    }

    /**
     * 发起支付
     */
    fun pay(
        activity: Activity,
        orderInfo: OpenSDKOrderInfo,
        openSDKCallback: (OpenSDKPayInfo?, ResultCode, String?) -> Unit
    ) {
        this.openSDKCallback = openSDKCallback
        // The application context is kept rather than the activity, so this field does not hold on
        // to the Activity.
        context = activity.applicationContext

        val payTypes = PayTypeInfoRepository.findAll()
        if (payTypes.size > 1) {    // 显示支付界面
            displayPayPage(activity, orderInfo)
        } else if (payTypes.size == 1) {    // 直接调用支付接口
            singlePay(activity, orderInfo, payTypes[0])
        } else {    // 没有配置支付方式直接返回支付失败
            openSDKCallback(null, ResultCode.PAY_FAIL, "支付失败，没有配置支付方式")
        }
    }

    /**
     * 显示支付页面
     */
    private fun displayPayPage(activity: Activity, orderInfo: OpenSDKOrderInfo) {
        val intent = Intent(activity, PayActivity::class.java)
        // The order is attached under the same "order_info" key that singlePay uses.
        intent.putExtra("order_info", orderInfo)
        // The result is matched on REQUEST_CODE in onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * 单一支付方式直接调用
     */
    private fun singlePay(activity: Activity, orderInfo: OpenSDKOrderInfo,
                          payTypeInfo: PayTypeInfo
    ) {
        // The event is routed by the apiId of the only pay type, and this instance is passed as
        // the bridge.
        Broadcast.buildEvent()
            .apiId(payTypeInfo.apiId)
            .context(activity)
            .bridge(this)
            .withAny("order_info", orderInfo)
            .broadcast()
    }

    /**
     * 接收界面返回的结果
     */
    @Subscribe
    fun onActivityResult(event: ActivityResultEvent) {
        val requestCode = event.requestCode
        val resultCode = event.resultCode
        val intent = event.intent

        // Events with any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == ResultCode.PAY_SUCCESS.code) {
                // A success result with no intent gives no callback.
                if (intent != null) {
                    val payInfo = intent.getParcelableExtra<PaymentInfo>("payment_result")
                    onPaySuccess(payInfo)
                }
            } else if (resultCode == ResultCode.PAY_FAIL.code) {
                // A failure with no intent or no ApiError extra gives no callback.
                intent?.getParcelableExtra<ApiError>("payment_result")?.let {
                    onPayFail(it)
                }
            } else if (resultCode == ResultCode.PAY_CANCEL.code) {
                onPayCancel()
            }
        }
    }

    override fun onPaySuccess(paymentInfo: PaymentInfo?) {
        val payInfo = OpenSDKPayInfo(paymentInfo?.orderId, paymentInfo?.orderAmount, paymentInfo?.productId)
        // Only payStatus "SUCCESS" counts as paid. Any other status, including a null paymentInfo,
        // is reported as PAY_WAIT_CHECK with the same pay info.
        if (paymentInfo?.payStatus == "SUCCESS") {
            openSDKCallback?.invoke(payInfo, ResultCode.PAY_SUCCESS, "")
        } else {
            openSDKCallback?.invoke(payInfo, ResultCode.PAY_WAIT_CHECK, "")
        }
    }

    override fun onPayWaiting() {
    }

    override fun onPayFail(error: ApiError) {
        var errorMsg = error.errorMsg
        // A network error takes the localized timeout text instead; it is null if no context was
        // stored yet.
        if (error.errorCode == NetError.NETWORK_ERROR) {
            errorMsg = context?.getString(R.string.opensdk_network_timeout)
        }
        openSDKCallback?.invoke(null, ResultCode.PAY_FAIL, errorMsg)
    }

    override fun onPayCancel() {
        openSDKCallback?.invoke(null, ResultCode.PAY_CANCEL, "")
    }
}
