package com.fenmetix.opensdk.ui

import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.UserResponse

/**
 * Result of checking the Twitter token and verifier with the server.
 */
interface TwitterLoginCheckCallback {
    fun onSuccess(userResponse: UserResponse?)

    fun onFail(error: ApiError)
}
