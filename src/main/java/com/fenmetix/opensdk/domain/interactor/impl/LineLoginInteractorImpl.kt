/*
 * Implements Line login by building a map of the caller's uid, token and version under oauth_type
 * Line. It sends that map and the LINE page type through the request inherited from
 * AbstractLoginInteractor. The constructor arguments serve only to set up the base class.
 */
package com.fenmetix.opensdk.domain.interactor.impl

import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ResponseRepository
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.opensdk.domain.interactor.LineLoginInteractor

class LineLoginInteractorImpl(
        executor: Executor,
        mainThread: MainThread,
        responseRepository: ResponseRepository
) : AbstractLoginInteractor(executor, mainThread, responseRepository), LineLoginInteractor {

    override fun login(uid: String, token: String, version: String, callback: Interactor.Callback<UserResponse>) {
        val params = hashMapOf<String, Any>()
        params["oauth_type"] = "Line"
        params["access_token"] = token
        params["platform_uid"] = uid
        params["platform_version"] = version
        // The callback goes only to request, so all results and errors for this login come back
        // through the base class.
        request(UIPageType.LINE, params, callback)
    }

}
