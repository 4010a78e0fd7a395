/*
 * Implements Twitter login as two separate calls. login requests a TwitterToken by calling doGet
 * on the repository directly, on open/oauth/token, instead of going through the inherited request.
 * loginCheck sends the OAuth token and verifier under oauth_type Twitter through that inherited
 * request with the TWITTER page type, yielding a UserResponse. Both calls label the request with
 * oauth_type Twitter and the platform version.
 */
package com.fenmetix.opensdk.domain.interactor.impl

import com.fenmetix.libopensdk.api.TwitterTokenHandler
import com.fenmetix.libopensdk.architecture.domain.executor.Executor
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractLoginInteractor
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.architecture.network.ConnectApi
import com.fenmetix.libopensdk.architecture.network.ResponseRepository
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.TwitterToken
import com.fenmetix.libopensdk.model.UserResponse
import com.fenmetix.opensdk.domain.interactor.TwitterLoginInteractor

class TwitterLoginInteractorImpl(
        executor: Executor,
        mainThread: MainThread,
        private val responseRepository: ResponseRepository
) : AbstractLoginInteractor(executor, mainThread, responseRepository), TwitterLoginInteractor {

    override fun login(version: String, callback: Interactor.Callback<TwitterToken>) {
        val params = hashMapOf<String, Any>()
        params["oauth_type"] = "Twitter"
        params["platform_version"] = version
        // The anonymous ConnectApi.Callback adapts to Interactor.Callback, forwarding data and
        // error exactly as received, null included; TwitterTokenHandler is passed to doGet
        // alongside it.
        responseRepository.doGet("open/oauth/token", params, object : ConnectApi.Callback<TwitterToken> {
            override fun onSuccess(data: TwitterToken?) {
                callback.success(data)
            }

            override fun onFail(error: ApiError?) {
                callback.fail(error)
            }
        }, TwitterTokenHandler())
    }

    override fun loginCheck(oauthToken: String, oauthVerifier: String, version: String, callback: Interactor.Callback<UserResponse>) {
        val params = hashMapOf<String, Any>()
        params["oauth_type"] = "Twitter"
        // This pair replaces the access_token and platform_uid keys that the other login
        // interactors send.
        params["oauth_token"] = oauthToken
        params["oauth_verifier"] = oauthVerifier
        params["platform_version"] = version
        request(UIPageType.TWITTER, params, callback)
    }

}
