/*
 * Runs Google login. login reports the uid to the view as waiting, then sends uid, token and
 * version to a Google interactor that init creates with its own ApiClient. The interactor's
 * success and failure are passed straight back to the caller's ILoginView.
 */
package com.fenmetix.opensdk.presenter.impl

import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ApiClient
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter
import com.fenmetix.libopensdk.architecture.ui.ILoginView
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.opensdk.domain.interactor.impl.GoogleLoginInteractorImpl
import com.fenmetix.opensdk.presenter.GoogleLoginPresenter

/**
 * google 登录接口
 */
class GoogleLoginPresenterImpl(
    executor: Executor
    , mainThread: MainThread
) : AbstractPresenter(executor, mainThread)
    , GoogleLoginPresenter {

    /**
     * One interactor per presenter, which shares the presenter's executor and main thread and
     * serves all login calls.
     */
    private val googleLoginInteractor: GoogleLoginInteractorImpl

    init {
        googleLoginInteractor = GoogleLoginInteractorImpl(executor, mainThread, ApiClient())
    }

    override fun login(uid: String, token: String, version: String, bridge: ILoginView) {
        // Sent before the network call, so the waiting notice comes ahead of the success or
        // failure callback.
        bridge.onLoginWaiting(uid)
        googleLoginInteractor.login(uid, token, version, object : Interactor.Callback<UserResponse> {
            override fun success(user: UserResponse) {
                bridge.onLoginSuccess(user)
            }

            override fun fail(error: ApiError) {
                bridge.onLoginFail(error)
            }
        })
    }
}
