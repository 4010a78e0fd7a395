/*
 * Shows the user center web page and exposes a JavaScript bridge named Android, but only when the
 * fragment's bundle carries both role info and user data. The page calls init with a callback
 * name. The fragment answers by calling that function with a JSON string of device, SDK, user and
 * role fields. The other bridge calls are forwarded to the hosting activity, which must implement
 * AccountView.
 */
package com.fenmetix.opensdk.ui

import android.os.Parcelable
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.fenmetix.libopensdk.OpenSDKInst
import com.fenmetix.libopensdk.base.JSHook
import com.fenmetix.libopensdk.base.WebViewFragment
import com.fenmetix.libopensdk.model.GameRoleInfo
import com.fenmetix.libopensdk.repository.SignInRepository
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.libopensdk.util.JSONUtil
import com.fenmetix.libopensdk.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class UserCenterFragment : WebViewFragment() {
    companion object {
        const val URL = "url"
    }

    /**
     * Only the first element of each bundle list is used, and if either list is empty no bridge is
     * added, so the page sees no Android object.
     */
    override fun intercept(webView: WebView) {
        val roleInfoList = getObjectFromBundle<Parcelable>("role_info")
        val userList = getObjectFromBundle<Parcelable>("info")
        if (roleInfoList.isNotEmpty() && userList.isNotEmpty()) {
            // These casts throw ClassCastException if the bundle holds other Parcelable types
            // under these keys.
            val roleInfo = roleInfoList[0] as GameRoleInfo
            val user = userList[0] as User
            webView.addJavascriptInterface(UserCenterJSHook(roleInfo, user), "Android")
        }
    }

    /**
     * @property roleInfo GameRoleInfo 角色信息
     * @property user User 用户信息
     */
    inner class UserCenterJSHook(
        private val roleInfo: GameRoleInfo,
        private val user: User
    ) : JSHook() {

        /**
         * 用户中心初始化
         */
        @JavascriptInterface
        fun init(obj: String?) {
            // Null or empty input is ignored silently, so the page never gets its callback.
            if (obj == null || obj.isEmpty()) {
                return
            }
            try {
                val json = JSONObject(obj)
                val callback = json.optString("callback")
                initJs(callback, user, roleInfo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        override fun exit() {
            onClose()
        }

        /**
         * Bridge methods run on a WebView background thread and forward straight to the activity.
         */
        @JavascriptInterface
        fun switchAccount() {
            nativeSwitchAccount()
        }

        @JavascriptInterface
        fun login() {
            nativeLogin()
        }

        @JavascriptInterface
        fun logout() {
            // Passes the user captured when the bridge was created, so logout targets the account
            // the page was opened with.
            nativeLogout(user)
        }
    }

    /**
     * 用户中心初始化
     */
    private fun initJs(callback: String, user: User, roleInfo: GameRoleInfo) {
        // Every value is a string: nick_name falls back to blank when name is null, and mobile is
        // always sent blank.
        val params = HashMap<String, String>()
        params["platform"] = "Android"
        params["device_type"] = "Android"
        params["channel"] = OpenSDKInst.channel()
        params["app_id"] = OpenSDKInst.grantApp()
        params["public_key"] = OpenSDKInst.publicKey()
        params["device_id"] = OpenSDKInst.deviceId()
        params["language"] = OpenSDKInst.config().language
        params["nick_name"] = user.name ?: ""
        params["token"] = user.token
        params["user_id"] = user.userId
        params["open_id"] = user.openId
        params["mobile"] = ""
        params["role_id"] = roleInfo.roleId
        params["role_name"] = roleInfo.roleName
        // For example, two stored sign-in records with authType values a and b give "a,b", and no
        // records give an empty field.
        SignInRepository.findAll().map { it.authType }.joinToString(",").let {
            params["login_types"] = it
        }
        sendMsgToWeb(callback, JSONUtil.mapToJsonStr(params))
    }

    private fun sendMsgToWeb(callback: String, msg: String) {
        mWebView?.let {
            // the message is passed as a quoted JS string literal so quotes in user data cannot break out
            val url = "javascript:$callback(${JSONObject.quote(msg)})"
            LogUtil.d("javascript:$callback")
            // loadUrl must run on the UI thread, but bridge calls arrive on another thread. The
            // inner null check repeats because the view may be gone by the time the posted task
            // runs.
            activity?.runOnUiThread {
                mWebView?.loadUrl(url)
            }
        }
    }

    /**
     * 原生切换用户
     */
    private fun nativeSwitchAccount() {
        (activity as AccountView).switchAccount()
    }

    /**
     * 原生登录
     */
    private fun nativeLogin() {
        (activity as AccountView).login()
    }

    /**
     * 原生登出
     */
    private fun nativeLogout(user: User) {
        (activity as AccountView).logout(user)
    }
}
