/*
 * Bind outcome contract; success and cancel carry the UserResponse, failure only a message.
 */
package com.fenmetix.libopensdk.architecture.ui

import com.fenmetix.libopensdk.model.UserResponse

interface BindView {

  fun bindSuccess(userResponse: UserResponse)

  fun bindFail(msg: String)

  fun bindCancel(userResponse: UserResponse)

}
