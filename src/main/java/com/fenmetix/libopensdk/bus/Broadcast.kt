/*
 * Returns a new ApiEvent.Builder on each call, so builders never share maps.
 */
package com.fenmetix.libopensdk.bus

import com.fenmetix.libopensdk.event.ApiEvent

object Broadcast {

  fun buildEvent(): ApiEvent.Builder {
    return ApiEvent.Builder()
  }

}
