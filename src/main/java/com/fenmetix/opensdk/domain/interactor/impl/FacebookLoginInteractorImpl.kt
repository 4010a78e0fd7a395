/*
 * Implements Facebook login by packing the caller's uid, token and version into a parameter map
 * tagged with oauth_type Facebook. The map goes to the inherited request of
 * AbstractLoginInteractor together with the FACEBOOK page type. The constructor only forwards the
 * executor, main thread and repository to that base class.
 */
package com.fenmetix.opensdk.domain.interactor.impl

import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ResponseRepository
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.opensdk.domain.interactor.FacebookLoginInteractor

class FacebookLoginInteractorImpl(
        executor: Executor,
        mainThread: MainThread,
        responseRepository: ResponseRepository
) : AbstractLoginInteractor(executor, mainThread, responseRepository), FacebookLoginInteractor {

    override fun login(uid: String, token: String, version: String, callback: Interactor.Callback<UserResponse>) {
        val params = hashMapOf<String, Any>()
        // The Google and Line implementations send the same four keys; only this oauth_type value
        // and the page type differ, so keep them in step when changing one.
        params["oauth_type"] = "Facebook"
        params["access_token"] = token
        params["platform_uid"] = uid
        params["platform_version"] = version
        // The callback is handed only to request, so success and failure reach the caller solely
        // through the base class.
        request(UIPageType.FACEBOOK, params, callback)
    }

}
