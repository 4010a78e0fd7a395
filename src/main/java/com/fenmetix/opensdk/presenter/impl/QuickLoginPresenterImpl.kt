/*
 * Reports a quick login's progress to the view. login first shows the waiting state, then hands
 * the saved User to an interactor built from the presenter's own executor and main thread. The
 * interactor's success or failure goes straight on to the view's onLoginSuccess or onLoginFail.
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
import com.fenmetix.libopensdk.repository.dao.User
import com.fenmetix.opensdk.domain.interactor.impl.QuickLoginInteractorImpl
import com.fenmetix.opensdk.presenter.QuickLoginPresenter

/**
 * Quick login: refreshes the saved account's token with the server.
 */
class QuickLoginPresenterImpl(
    executor: Executor,
    mainThread: MainThread,
    private val view: ILoginView
) : AbstractPresenter(executor, mainThread), QuickLoginPresenter {

    /**
     * Built once per presenter, with a new ApiClient, and reused for every login call.
     */
    private val quickLoginInteractor = QuickLoginInteractorImpl(executor, mainThread, ApiClient())

    override fun login(user: User) {
        // A user with no name is shown by openId instead, so a saved account always has some label
        // while it waits.
        view.onLoginWaiting(user.name ?: user.openId)
        quickLoginInteractor.login(user, object : Interactor.Callback<UserResponse> {
            override fun success(t: UserResponse) {
                view.onLoginSuccess(t)
            }

            override fun fail(error: ApiError) {
                view.onLoginFail(error)
            }
        })
    }
}
