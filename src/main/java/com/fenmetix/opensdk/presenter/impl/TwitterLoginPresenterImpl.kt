/*
 * Handles both Twitter login steps through one interactor that init builds with a new ApiClient.
 * requestToken wraps the interactor's login call in the bridge's progress display and hands the
 * resulting TwitterToken to the TwitterView. loginCheck passes the OAuth token, verifier and
 * version to the interactor and relays the result to a TwitterLoginCheckCallback. Unlike the other
 * login presenters, it makes no waiting call, and each step sends its results to different
 * receivers.
 */
package com.fenmetix.opensdk.presenter.impl

import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ApiClient
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter
import com.fenmetix.libopensdk.isdk.FragmentBridge
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.TwitterToken
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.opensdk.domain.interactor.impl.TwitterLoginInteractorImpl
import com.fenmetix.opensdk.presenter.TwitterLoginPresenter
import com.fenmetix.opensdk.ui.TwitterLoginCheckCallback
import com.fenmetix.opensdk.ui.TwitterView

/**
 * Twitter 登录接口
 */
class TwitterLoginPresenterImpl(
    executor: Executor
    , mainThread: MainThread
) : AbstractPresenter(executor, mainThread)
    , TwitterLoginPresenter {

    private val twitterLoginInteractor: TwitterLoginInteractorImpl

    init {
        twitterLoginInteractor = TwitterLoginInteractorImpl(executor, mainThread, ApiClient())
    }

    // 进行 Twitter 授权
    override fun requestToken(version: String, bridge: FragmentBridge, twitterView: TwitterView) {
        bridge.showProgress()
        twitterLoginInteractor.login(version, object : Interactor.Callback<TwitterToken> {
            override fun success(data: TwitterToken) {
                // Progress is hidden on both outcomes before the result is passed on, so neither
                // path leaves it showing.
                bridge.hideProgress()
                twitterView.getToken(data)
            }

            override fun fail(error: ApiError) {
                bridge.hideProgress()
                // Failure goes to the bridge, not to the TwitterView that receives the success.
                bridge.onLoginFail(error)
            }
        })
    }

    // 登录验证
    override fun loginCheck(oauthToken: String, oauthVerifier: String, version: String, callback: TwitterLoginCheckCallback) {
        twitterLoginInteractor.loginCheck(oauthToken, oauthVerifier, version, object : Interactor.Callback<UserResponse> {
            // The result here is nullable and is handed to the callback as it is.
            override fun success(t: UserResponse?) {
                callback.onSuccess(t)
            }

            override fun fail(error: ApiError) {
                callback.onFail(error)
            }
        })
    }
}
