/*
 * Implements Google login by placing the caller's uid, token and version in a parameter map marked
 * with oauth_type Google. It passes that map and the GOOGLE page type to the request inherited
 * from AbstractLoginInteractor. The executor, main thread and repository are not used here
 * directly; they are only passed up to the base class.
 */
package com.fenmetix.opensdk.domain.interactor.impl

import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ResponseRepository
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.opensdk.domain.interactor.GoogleLoginInteractor

class GoogleLoginInteractorImpl (
        executor: Executor,
        mainThread: MainThread,
        responseRepository: ResponseRepository
) : AbstractLoginInteractor(executor, mainThread, responseRepository), GoogleLoginInteractor {

    override fun login(uid: String, token: String, version: String, callback: Interactor.Callback<UserResponse>) {
        val params = hashMapOf<String, Any>()
        params["oauth_type"] = "Google"
        // The token argument is sent under the key access_token and the uid under platform_uid,
        // matching the Facebook and Line implementations.
        params["access_token"] = token
        params["platform_uid"] = uid
        params["platform_version"] = version
        request(UIPageType.GOOGLE, params, callback)
    }

}
