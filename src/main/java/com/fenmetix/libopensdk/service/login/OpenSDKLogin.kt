/*
 * Starts MainLoginActivity for a result and turns that result, delivered back as an
 * ActivityResultEvent on the bus, into a call to the stored LoginCallback. The instance registers
 * itself on the bus when it is constructed, so onActivityResult only sees events posted after
 * that. login must run before a result arrives, or there is no callback to notify. The two native
 * result codes restart the login flow with the same callback instead of reporting an outcome.
 */
package com.fenmetix.libopensdk.service.login

import android.app.Activity
import android.content.Intent
import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.bus.Subscribe
import com.fenmetix.libopensdk.constant.ResultCode
import com.fenmetix.libopensdk.event.ActivityResultEvent
import com.fenmetix.libopensdk.model.OpenSDKUserInfo
import com.fenmetix.libopensdk.service.login.ui.MainLoginActivity

typealias LoginCallback = ((user: OpenSDKUserInfo?, result: ResultCode, msg: String) -> Unit)

class OpenSDKLogin {
    // Set by each login call and reused for every later result, including the restarts triggered
    // by the native result codes.
    private var callback: LoginCallback? = null

    init{
        BusProvider.getInstance().register(this)
    }

    fun login(
        activity: Activity,
        callback:((user:OpenSDKUserInfo?, result:ResultCode, msg:String) -> Unit)?
    ){
        this.callback = callback
        val intent = Intent(activity, MainLoginActivity::class.java)
        activity.startActivityForResult(
            intent,
            REQUEST_CODE
        )
    }

    @Subscribe
    fun onActivityResult(
        eventLogin: ActivityResultEvent
    ){

        val requestCode = eventLogin.requestCode
        val resultCode = eventLogin.resultCode
        val intent = eventLogin.intent
        // Only results tagged with REQUEST_CODE belong to this flow; results with any other
        // request code, or a result code not matched below, produce no callback.
        if (requestCode == REQUEST_CODE){
            if (resultCode == ResultCode.LOGIN_CANCEL.code){
                callback?.invoke(null, ResultCode.LOGIN_CANCEL, "login cancel")
            }else if(resultCode == ResultCode.LOGIN_SUCCESS.code){
                val openId = intent.getStringExtra("open_id");
                val token = intent.getStringExtra("token");
                if(openId != null && token != null) {
                    val user = OpenSDKUserInfo(
                        openId, token
                    )
                    callback?.invoke(user, ResultCode.LOGIN_SUCCESS, "login success")
                }
            }else if(resultCode == ResultCode.LOGIN_FAIL.code){
                callback?.invoke(null, ResultCode.LOGIN_FAIL, "login fail")
            }else if (resultCode == ResultCode.LOGOUT.code){
                callback?.invoke(null, ResultCode.LOGOUT, "logout")

            }else if(resultCode == ResultCode.NATIVE_LOGIN.code){
                // The event's context must be an Activity here, because it is used to relaunch the
                // login screen.
                val context = eventLogin.context as Activity
                login(context, callback)
            }else if(resultCode == ResultCode.NATIVE_SWITCH_ACCOUNT.code){
                if(callback != null){
                    val context = eventLogin.context as Activity
                    login(context, callback!!)
                }

            }
        }

    }
    companion object {
        /**
         * Request code passed to startActivityForResult and matched in onActivityResult to pick
         * out this flow's result.
         */
        const val REQUEST_CODE = 12346
    }
}
