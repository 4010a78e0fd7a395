/*
 * View contract for a typed result, failure message, waiting state or cancellation.
 */
package com.fenmetix.libopensdk.architecture.ui

interface ApiView<T> {

  fun onSuccess(t: T)

  fun onFail(msg: String)

  fun onWaiting(msg: String?)

  fun onCancel()

}
