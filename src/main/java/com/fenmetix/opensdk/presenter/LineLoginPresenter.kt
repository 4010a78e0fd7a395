/*
 * Line login contract; unlike the other logins it also takes a display name.
 */
package com.fenmetix.opensdk.presenter

import com.fenmetix.libopensdk.architecture.ui.ILoginView

/**
 * line 登录接口
 */
interface LineLoginPresenter {
    fun login(name: String, uid: String, token: String, version: String, bridge: ILoginView)
}
