package com.fenmetix.libopensdk

import android.app.Activity
import android.content.Context

import com.fenmetix.libopensdk.constant.ResultCode
import com.fenmetix.libopensdk.model.GameRoleInfo
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libopensdk.model.OpenSDKPayInfo
import com.fenmetix.libopensdk.model.OpenSDKUserInfo
import com.fenmetix.libopensdk.model.StartConfig
import com.fenmetix.libopensdk.repository.UserRepository
import com.fenmetix.libopensdk.repository.UserRoomDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Public entry point; start, login, pay and openUserCenter all pass straight through to the single
 * OpenSDKInst instance.
 */
object OpenSDK {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the rest. This scope is never
     * cancelled.
     */
    private val applicationScope = CoroutineScope(SupervisorJob())
    lateinit var database: UserRoomDatabase
    lateinit var userRepository: UserRepository

    /**
     * @return OpenSDK 初始化失败为 null
     */
    fun initializeApp(context: Context?): OpenSDK? {
        // A null context returns null and leaves database and userRepository unset, so reading
        // them later throws UninitializedPropertyAccessException.
        return context?.let {
            database = UserRoomDatabase.getDatabase(it, applicationScope)
            userRepository = UserRepository(database.userDao())
            this
        }
    }

    /**
     * 初始化订单服务所需的信息
     *
     * @param activity Activity 实例
     * @param config   初始化应用游戏所需的订单服务信息
     * @param openSDKCallback 初始化订单服务完成后的回调函数
     */
    fun start(activity:Activity,config: StartConfig,openSDKCallback: (String, ResultCode, String) -> Unit
    ) {
        OpenSDKInst.fetchConfig(activity, config, openSDKCallback)
    }

    /**
     * 游戏登录
     *
     * @param activity Activity 实例。
     * @param openSDKCallback  登录回调函数
     */
    fun login(activity: Activity,
        openSDKCallback: (OpenSDKUserInfo?, ResultCode, String?) -> Unit) {
        OpenSDKInst.login(activity, openSDKCallback)
    }

    /**
     * 游戏支付
     * @param activity    activity 实例
     * @param orderInfo   OpenSDKOrderInfo 对象，传入游戏的支付信息
     * @param openSDKCallback   支付回调函数
     */
    fun pay(activity: Activity, orderInfo: OpenSDKOrderInfo,
            openSDKCallback: (OpenSDKPayInfo?, ResultCode, String?) -> Unit) {
        OpenSDKInst.pay(activity, orderInfo, openSDKCallback)
    }

    /**
     * 打开用户中心
     *
     * @param activity Activity 实例
     * @param roleInfo 玩家角色信息
     */
    fun openUserCenter(activity: Activity, roleInfo: GameRoleInfo) {
        OpenSDKInst.userCenter(activity, roleInfo)
    }


}
