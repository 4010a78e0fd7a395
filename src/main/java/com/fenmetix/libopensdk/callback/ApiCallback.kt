/*
 * Two-outcome callback; result and error are both nullable, so implementers must handle null.
 */
package com.fenmetix.libopensdk.callback

import com.fenmetix.libopensdk.model.ApiError

interface ApiCallback<T> {
  fun onSuccess(t: T?)
  fun onFail(error: ApiError?)
}
