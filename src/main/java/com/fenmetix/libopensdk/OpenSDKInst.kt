/*
 * Keeps the SDK's current AppConfig and routes start-up, login, payment and user-center calls to
 * one private instance through static-style companion functions. A start call has to come first,
 * because it builds the AppConfig and requests the server init data that the other calls depend
 * on. Login and payment go to helper objects created along with the instance. The user center is
 * opened by broadcasting a navigation event rather than by a direct call.
 */
package com.fenmetix.libopensdk

import android.app.Activity

import com.fenmetix.libopensdk.api.InitHandler
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor
import com.fenmetix.libopensdk.architecture.network.ApiClient
import com.fenmetix.libopensdk.architecture.network.ConnectApi
import com.fenmetix.libopensdk.architecture.network.NetError
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl
import com.fenmetix.libopensdk.base.R
import com.fenmetix.libopensdk.bus.Navigator
import com.fenmetix.libopensdk.constant.ResultCode
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.AppConfig
import com.fenmetix.libopensdk.model.GameRoleInfo
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.OpenSDKPayInfo
import com.fenmetix.libopensdk.model.OpenSDKUserInfo
import com.fenmetix.libopensdk.model.StartConfig
import com.fenmetix.libopensdk.repository.InitConfig
import com.fenmetix.libopensdk.repository.InitConfigRepository
import com.fenmetix.libopensdk.service.login.OpenSDKLogin
import com.fenmetix.libopensdk.service.pay.OpenSDKPay
import com.fenmetix.libopensdk.util.LocaleUtil
import com.fenmetix.libopensdk.util.OpenSDKUtil

class OpenSDKInst private constructor() {

    /**
     * Both helpers are created once with the single instance, so every login or pay call through
     * the companion reuses the same objects.
     */
    private var opensdkPay = OpenSDKPay()
    private var opensdkLogin = OpenSDKLogin()
    private lateinit var appConfig: AppConfig

    /**
     * @param openSDKCallback 初始化订单服务完成后的回调函数
     */
    fun fetchConfig(activity: Activity,config: StartConfig,openSDKCallback: (String, ResultCode, String) -> Unit
    ) {
        // Each call replaces any earlier AppConfig rather than merging into it, so the companion
        // accessors return values from the latest StartConfig.
        appConfig = AppConfig(config.grantApp, config.channel, config.publicKey)
        // An empty url keeps the baseUrl that AppConfig was constructed with. Only a non-empty url
        // overrides it, so url "" leaves the default in place.
        if (config.url.isNotEmpty()) {
            appConfig.baseUrl = config.url
        }
        // Language and device id are set on appConfig before the init request is issued.
        appConfig.language = LocaleUtil.getDefaultLocale()
        appConfig.deviceId = OpenSDKUtil.getDeviceId(activity)
        ThreadExecutor.getInstance()
        // Requests the init endpoint with no query parameters. The response is parsed as
        // InitConfig and handled through InitHandler.
        ApiClient().doGet("open/sdk/init", emptyMap(), object : ConnectApi.Callback<InitConfig> {
            override fun onSuccess(result: InitConfig?) {
                // The InitConfig, which may be null, is stored before the caller is told that init
                // succeeded, so code run from the callback can read it.
                InitConfigRepository.setInitConfig(result)
                MainThreadImpl.getInstance()
                // The first callback argument is an empty string in both outcomes. Only the
                // ResultCode and the message differ.
                openSDKCallback.invoke("", ResultCode.INIT_SUCCESS,"init success")
            }

            override fun onFail(error: ApiError) {
                MainThreadImpl.getInstance()
                // A network error becomes the localized timeout text. Any other failure passes the
                // server message through, and a null message becomes "", so the callback never
                // receives null.
                val message = when (error.errorCode) {
                    NetError.NETWORK_ERROR -> activity.getString(R.string.opensdk_network_timeout)
                    else -> error.errorMsg ?: ""
                }
                openSDKCallback.invoke("", ResultCode.INIT_FAIL,message)
            }
        }, InitHandler())
    }

    fun login(activity: Activity,
        openSDKCallback: (OpenSDKUserInfo?, ResultCode, String?) -> Unit) {
        opensdkLogin.login(activity, openSDKCallback)
    }

    fun pay(activity: Activity, orderInfo: OpenSDKOrderInfo,
            openSDKCallback: (OpenSDKPayInfo?, ResultCode, String?) -> Unit) {
        opensdkPay.pay(activity, orderInfo, openSDKCallback)
    }

    fun userCenter(activity: Activity, roleInfo: GameRoleInfo) {
        // An event aimed at USER_CENTER carries the role info under the key role_info, and
        // whatever handles the broadcast must read that same key.
        Navigator.buildEvent().context(activity).pageId(UIPageType.USER_CENTER)
            .withAny("role_info", roleInfo).broadcast()
    }

    companion object {
        /**
         * This single instance is created eagerly, and the private constructor stops any other
         * instance from being made.
         */
        private val inst = OpenSDKInst()
        fun fetchConfig(activity: Activity, config: StartConfig,
                        openSDKCallback: (String, ResultCode, String) -> Unit) {
            inst.fetchConfig(activity,config, openSDKCallback)
        }

        fun login(activity: Activity,
                  openSDKCallback: (OpenSDKUserInfo?, ResultCode, String?) -> Unit) {
            inst.login(activity, openSDKCallback)
        }

        fun pay(activity: Activity, orderInfo: OpenSDKOrderInfo,
                openSDKCallback: (OpenSDKPayInfo?, ResultCode, String?) -> Unit) {
            inst.pay(activity, orderInfo, openSDKCallback)
        }

        fun userCenter(activity: Activity, roleInfo: GameRoleInfo) {
            inst.userCenter(activity, roleInfo)
        }

        /**
         * These accessors read the lateinit appConfig, so calling them before fetchConfig throws
         * UninitializedPropertyAccessException.
         */
        fun grantApp(): String {
            return inst.appConfig.grantApp
        }

        fun channel(): String {
            return inst.appConfig.channel
        }

        fun baseUrl(): String {
            return inst.appConfig.baseUrl
        }

        fun publicKey(): String {
            return inst.appConfig.publicKey
        }

        /**
         * Returns the live AppConfig object itself, so changes made through it are seen by every
         * later accessor call.
         */
        fun config(): AppConfig {
            return inst.appConfig
        }

        fun deviceId(): String {
            return inst.appConfig.deviceId
        }
    }
}
