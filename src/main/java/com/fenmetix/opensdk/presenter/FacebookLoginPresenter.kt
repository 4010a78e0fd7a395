/*
 * Facebook login contract: takes uid, token and version, reporting results to an ILoginView.
 */
package com.fenmetix.opensdk.presenter

import com.fenmetix.libopensdk.architecture.ui.ILoginView

/**
 * facebook 登录接口
 */
interface FacebookLoginPresenter {
    fun login(uid: String, token: String, version: String, bridge: ILoginView)
}
