/*
 * Screen actions: show an ApiError message, toggle loading, handle back presses and close the
 * page.
 */
package com.fenmetix.libopensdk.architecture.ui

import com.fenmetix.libopensdk.model.ApiError

interface IUiView {
  /**
   * 弹提示
   */
  fun showMsg(msg: ApiError?)

  /**
   * 显示loading
   */
  fun showProgress()

  /**
   * 隐藏loading
   */
  fun hideProgress()

  /**
   * 是否可以立即返回
   */
  fun onBackImmediate(): Boolean

  /**
   * 点击了返回按钮
   */
  fun onBack()

  /**
   * 关闭页面
   */
  fun onClose()
}
