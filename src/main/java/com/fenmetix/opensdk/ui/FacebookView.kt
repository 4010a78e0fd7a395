/*
 * Declares the login result callbacks a view receives: success or failure.
 */
package com.fenmetix.opensdk.ui

import com.fenmetix.libopensdk.model.UserResponse

interface FacebookView {
    fun loginSuccess(userResponse: UserResponse?)

    fun loginFail(msg: String?)
}
