/*
 * Login view contract on BaseView: success brings the UserResponse, failure an ApiError, waiting a
 * message, and cancel nothing.
 */
package com.fenmetix.libopensdk.architecture.ui

import com.fenmetix.libopensdk.model.ApiError
import com.fenmetix.libopensdk.model.UserResponse

interface ILoginView : BaseView {

  /**
   * 登录成功
   */
  fun onLoginSuccess(userResponse: UserResponse)

  /**
   * 登录取消
   */
  fun onLoginCancel()

  /**
   * 登录失败
   */
  fun onLoginFail(error: ApiError)

  /**
   * 登录等待
   */
  fun onLoginWaiting(msg: String)
}
