/*
 * Twitter login contract in two calls: requestToken obtains a token for a TwitterView, and
 * loginCheck verifies an OAuth token and verifier.
 */
package com.fenmetix.opensdk.presenter

import com.fenmetix.libopensdk.isdk.FragmentBridge
import com.fenmetix.opensdk.ui.TwitterLoginCheckCallback
import com.fenmetix.opensdk.ui.TwitterView

/**
 * Twitter 登录接口
 */
interface TwitterLoginPresenter {
    fun requestToken(version: String, bridge: FragmentBridge, twitterView: TwitterView)
    fun loginCheck(oauthToken: String, oauthVerifier: String, version: String, callback: TwitterLoginCheckCallback)
}
