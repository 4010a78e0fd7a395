/*
 * Google login contract: takes uid, token and version, and reports results to an ILoginView.
 */
package com.fenmetix.opensdk.presenter

import com.fenmetix.libopensdk.architecture.ui.ILoginView

/**
 * google 登录接口
 */
interface GoogleLoginPresenter {
    fun login(uid: String, token: String, version: String, bridge: ILoginView)
}
