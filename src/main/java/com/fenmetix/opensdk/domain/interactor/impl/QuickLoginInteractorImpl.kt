/*
 * Logs in a locally stored user by delegating to refreshToken, inherited from
 * AbstractLoginInteractor, using the executor, main thread and repository given to the
 * constructor.
 */
package com.fenmetix.opensdk.domain.interactor.impl

import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ResponseRepository
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.libopensdk.repository.dao.User

class QuickLoginInteractorImpl(
        executor: Executor,
        mainThread: MainThread,
        responseRepository: ResponseRepository
) : AbstractLoginInteractor(executor, mainThread, responseRepository) {

    fun login(user: User, callback: Interactor.Callback<UserResponse>) {
        // No parameters are built here; the User and the callback pass straight through.
        refreshToken(user, callback)
    }
}
