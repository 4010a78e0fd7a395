/*
 * Declares Line login: the caller supplies platform uid, token and version, and a UserResponse or
 * error arrives through the callback.
 */
package com.fenmetix.opensdk.domain.interactor

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor
import com.fenmetix.libopensdk.model.UserResponse

interface LineLoginInteractor : Interactor {
    fun login(uid: String, token: String, version: String, callback: Interactor.Callback<UserResponse>)
}
