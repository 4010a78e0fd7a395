/*
 * Bridges the super SDK's event bus to the OpenSDK library: each @Subscribe method handles one bus
 * event, and results go back through UserSDKCallback and PaySDKCallback. Later handlers read
 * shared state set by earlier ones: the activity from CreateEvent, manifest values from InitEvent,
 * the role from SubmitDataEvent and the uid from login. CreateEvent must therefore come first, and
 * InitEvent must come before LoginEvent. OpenSDK is started on the first login, not at init.
 * Payment runs createOrder, then OpenSDK.pay, then checkOrder, and lifecycle events go unchanged
 * to OpenSDKWrapper.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import com.fenmetix.libopensdk.OpenSDK
import com.fenmetix.libopensdk.OpenSDKWrapper
import com.fenmetix.libopensdk.constant.ResultCode
import com.fenmetix.libopensdk.model.GameRoleInfo
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.StartConfig
import com.fenmetix.libopensdk.util.LogUtil
import com.fenmetix.libsupersdk.asdk.PaySDKCallback
import com.fenmetix.libsupersdk.asdk.UserSDKCallback
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.common.IInfoListener
import com.fenmetix.libsupersdk.constants.ErrorAction
import com.fenmetix.libsupersdk.event.ActivityResultEvent
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.DestroyEvent
import com.fenmetix.libsupersdk.event.EnterPlatformEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.LoginEvent
import com.fenmetix.libsupersdk.event.PauseEvent
import com.fenmetix.libsupersdk.event.PayEvent
import com.fenmetix.libsupersdk.event.RestartEvent
import com.fenmetix.libsupersdk.event.ResumeEvent
import com.fenmetix.libsupersdk.event.StartEvent
import com.fenmetix.libsupersdk.event.StopEvent
import com.fenmetix.libsupersdk.event.SubmitDataEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.libsupersdk.model.AResData
import com.fenmetix.libsupersdk.model.ErrorInfo
import com.fenmetix.libsupersdk.model.PayInfo
import com.fenmetix.libsupersdk.sdk.SDKConfig
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.DataHelper
import com.fenmetix.libsupersdk.util.SDKUtil
import java.util.HashMap

class AndOpenSDKV3 {
    /**
     * Set only by onCreate; every handler that applies !! to it throws if CreateEvent has not
     * arrived yet.
     */
    private var mActivity: Activity? = null
    private var baseUrl: String? = null
    /**
     * Becomes true only when OpenSDK.start reports INIT_SUCCESS inside login, not in init; later
     * logins then skip the start call.
     */
    private var isInitSuccessful = false
    /**
     * Filled by onSubmit and read by enterPlatform; stays null until a role is submitted.
     */
    private var roleId: String? = null
    private var roleName: String? = null
    /**
     * OpenSDK openId of the logged-in user, set after server verification and reset to "" on
     * LOGOUT; sent as the user id in every order.
     */
    private var uid: String? = null
    /**
     * Manifest default currency, used when a PayInfo carries none.
     */
    private var currency: String? = null


    /**
     * If DataManager has no activity, the activity stays null and OpenSDKWrapper.onCreate is
     * skipped.
     */
    @Subscribe
    fun onCreate(event: CreateEvent) {
        mActivity = DataManager.getInstance().activity
        val application = mActivity?.application
        if (application != null) {
            OpenSDKWrapper.onCreate(application)
        }
    }

    /**
     * Only checks manifest metadata and sets logging, without starting OpenSDK. currency and
     * baseUrl are stored before the check, so they are kept even when init fails for a missing app
     * id, channel or key.
     */
    @Subscribe
    fun init(event: InitEvent) {
        val appId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_APP_ID)
        val channelId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_CHANNEL)
        val appKey = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_PUBLIC_KEY)
        val isDebug = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_DEBUG)
        currency = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_CURRENCY)
        baseUrl = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_BASEURL)
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId) || TextUtils.isEmpty(appKey)) {
            UserSDKCallback.getInstance().initFail(ErrorInfo(ErrorAction.SDK_INIT_FAILED, "请检查manifest参数配置"))
            return
        }

        // The raw metadata value is compared with lowercase "true", so only that exact spelling
        // enables debug logging; "TRUE" or "1" disables it.
        if ("true".lowercase() == isDebug) {
            LogUtil.setDebug(true)
        } else {
            LogUtil.setDebug(false)
        }

        UserSDKCallback.getInstance().initSuccess()
    }

    @Subscribe
    fun login(event: LoginEvent) {
        // After the first successful start, login goes straight to the OpenSDK login flow.
        if (isInitSuccessful) {
            openSdkLogin()
            return
        }
        val appId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_APP_ID)
        val channelId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_CHANNEL)
        val appKey = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_PUBLIC_KEY)
        // baseUrl comes from init; the !! throws if init has not run or the manifest lacks the
        // base URL.
        val startConfig = StartConfig(appId, channelId, appKey, baseUrl!!)
        OpenSDK.start(mActivity!!, startConfig) { _, code, msg ->
            when (code) {
                ResultCode.INIT_SUCCESS -> {
                    isInitSuccessful = true
                    openSdkLogin()
                }
                ResultCode.INIT_FAIL -> {
                    UserSDKCallback.getInstance().loginFail(ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, msg))
                    com.fenmetix.libsupersdk.util.LogUtil.d(msg)
                }
                else -> {}
            }
        }
    }

    /**
     * Keeps the role only for ext values "CreateRole" and "login". Other ext values and data
     * without ext leave it unchanged, and missing roleId or roleName keys store null.
     */
    @Subscribe
    fun onSubmit(event: SubmitDataEvent) {
        val params = event.data
        if (params.containsKey("ext")) {
            when (params["ext"]) {
                "CreateRole", "login" -> {
                    roleId = params["roleId"]
                    roleName = params["roleName"]
                }
            }
        }
    }

    private fun openSdkLogin() {
        // This one callback handles both the login result and later LOGOUT notices from OpenSDK.
        OpenSDK.login(mActivity!!) { info, code, msg ->
            when (code) {
                ResultCode.LOGIN_SUCCESS -> {
                    val openid = info?.openId
                    val token = info?.token
                    // The openid is stored before server verification, so it is saved even if
                    // verification fails.
                    DataHelper.instance().setKeyData(SDKConfig.OPENSDK_UID, openid)
                    // doVerifyUser checks openid and token with the server. Its callback sets uid,
                    // attaches the openid to the user info as an extra, and returns false.
                    SDKUtil.doVerifyUser(openid, token, "", HashMap()) { userInfo ->
                        uid = openid
                        userInfo?.setExtra("openid", info?.openId)
                        return@doVerifyUser false
                    }
                }
                ResultCode.LOGIN_CANCEL -> UserSDKCallback.getInstance().loginCancel()
                ResultCode.LOGIN_FAIL -> UserSDKCallback.getInstance().loginFail(ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, msg))
                ResultCode.LOGOUT -> {
                    // Set to empty rather than null, so later orders send "" as the uid.
                    uid = ""
                    UserSDKCallback.getInstance().logoutSuccess()
                }
                else -> {}
            }
        }
    }

    /**
     * Without a submitted role, the user center opens with an empty role id and name; nothing
     * happens if no activity was captured.
     */
    @Subscribe
    fun enterPlatform(event: EnterPlatformEvent) {
        val activity = mActivity
        if (activity != null) {
            val info = GameRoleInfo(roleId ?: "", roleName ?: "")
            OpenSDK.openUserCenter(activity, info)
        }
    }

    @Subscribe
    fun start(event: StartEvent) {
        OpenSDKWrapper.onStart()
    }

    @Subscribe
    fun onResume(event: ResumeEvent) {
        OpenSDKWrapper.onResume()
    }

    @Subscribe
    fun activityResult(event: ActivityResultEvent) {
        // The codes arrive as strings, and toInt throws if either is missing or not numeric. The
        // event's context is passed when present, otherwise the captured activity.
        val requestCode = event.getData("request_code").toInt()
        val resultCode = event.getData("result_code").toInt()
        val data = event.getObjData("intent_data") as? Intent
        OpenSDKWrapper.onActivityResult(requestCode, resultCode, data, event.context ?: mActivity)
    }

    @Subscribe
    fun pause(pauseEvent: PauseEvent) {
        OpenSDKWrapper.onPause()
    }

    @Subscribe
    fun stop(event: StopEvent) {
        OpenSDKWrapper.onStop()
    }

    @Subscribe
    fun destroy(event: DestroyEvent) {
        OpenSDKWrapper.onDestroy()
    }

    @Subscribe
    fun restart(event: RestartEvent) {
        OpenSDKWrapper.onRestart()
    }

    /**
     * The server order is created first. Only when PayInfo reports ok does doPay start the OpenSDK
     * payment; otherwise payFail is sent with GET_ORDERID_ERROR.
     */
    @Subscribe
    fun pay(event: PayEvent) {
        val paymentData = event.paymentData
        SDKUtil.createOrder(paymentData, IInfoListener { data: AResData? ->
            val payInfo = PayInfo(data)
            if (payInfo.isOk()) {
                doPay(payInfo)
            } else {
                PaySDKCallback.getInstance()
                    .payFail(ErrorInfo(ErrorAction.GET_ORDERID_ERROR, "Get OrderId Failed."))
            }
        })
    }

    private fun doPay(payInfo: PayInfo) {
        val openSdkPay = getOpenSDKOrderInfo(payInfo)
        OpenSDK.pay(mActivity!!, openSdkPay) { info, code, msg ->
            when (code) {
                // The SDK order id, or "" if absent, goes to checkOrder for server confirmation;
                // no paySuccess is sent from this handler.
                ResultCode.PAY_SUCCESS -> {
                    val params: MutableMap<String, String> = HashMap()
                    params["sdk_order_id"] = info?.orderId ?: ""
                    SDKUtil.checkOrder(payInfo, params)
                }
                ResultCode.PAY_CANCEL -> PaySDKCallback.getInstance().payCancel()
                // Any other code, including unexpected ones, also ends as payFail.
                ResultCode.PAY_FAIL -> PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL, msg))
                else -> PaySDKCallback.getInstance()
                    .payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL, msg))
            }
        }
    }

    /**
     * The notify URL is read from the manifest on each call, and the uid is "" before any login.
     */
    private fun getOpenSDKOrderInfo(payInfo: PayInfo): OpenSDKOrderInfo {
        val notifyUrl = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_NOTIFYURL)
        // The order's own currency wins. For example, currencyType "" with manifest currency "USD"
        // gives "USD", and with neither set the result is "".
        val currencyType = if (TextUtils.isEmpty(payInfo.currencyType)) {
            currency ?: ""
        } else {
            payInfo.currencyType
        }
        val orderId = payInfo.orderId
        val productId = payInfo.productId
        val productName = payInfo.productName
        val orderAmount = payInfo.orderAmount
        return OpenSDKOrderInfo(
            orderId,
            uid ?: "",
            notifyUrl,
            currencyType,
            orderAmount,
            productName,
            productId
        )
    }

    /**
     * Registers with the bus only when built on the main thread; an instance built on another
     * thread receives no events.
     */
    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }
}
