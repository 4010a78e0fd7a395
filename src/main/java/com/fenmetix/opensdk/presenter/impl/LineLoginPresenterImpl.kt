/*
 * Runs Line login. The display name goes to onLoginWaiting, while only uid, token and version
 * reach the Line interactor, which init creates with a fresh ApiClient. Results come back through
 * Interactor.Callback and are relayed to the ILoginView as success or failure.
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
import com.fenmetix.opensdk.domain.interactor.impl.LineLoginInteractorImpl
import com.fenmetix.opensdk.presenter.LineLoginPresenter

/**
 * line 登录接口
 */
class LineLoginPresenterImpl(
    executor: Executor
    , mainThread: MainThread
) : AbstractPresenter(executor, mainThread)
    , LineLoginPresenter {

    /**
     * One interactor per presenter, reused across login calls.
     */
    private val loginInteractor: LineLoginInteractorImpl

    init {
        loginInteractor = LineLoginInteractorImpl(executor, mainThread, ApiClient())
    }

    /**
     * 登录
     */
    override fun login(
        name: String,
        uid: String,
        token: String,
        version: String,
        bridge: ILoginView
    ) {
        // The name, not the uid, marks the pending login for the view, and the name is not passed
        // to the interactor.
        bridge.onLoginWaiting(name)
        loginInteractor.login(uid, token, version, object : Interactor.Callback<UserResponse> {
            override fun success(user: UserResponse) {
                bridge.onLoginSuccess(user)
            }

            override fun fail(error: ApiError) {
                bridge.onLoginFail(error)
            }
        })
    }
}
