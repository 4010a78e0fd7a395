/*
 * Declares Twitter login in two calls: login asks for a TwitterToken, and loginCheck takes an
 * OAuth token and verifier and reports a UserResponse.
 */
package com.fenmetix.opensdk.domain.interactor

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.model.TwitterToken
import com.fenmetix.libopensdk.model.UserResponse

interface TwitterLoginInteractor : Interactor {
    fun login(version: String, callback: Interactor.Callback<TwitterToken>)
    fun loginCheck(oauthToken: String, oauthVerifier: String, version: String, callback: Interactor.Callback<UserResponse>)
}
