/*
 * Returns a new NavigatorEvent.Builder on each call for composing navigation events.
 */
package com.fenmetix.libopensdk.bus

import com.fenmetix.libopensdk.event.NavigatorEvent

object Navigator {

  fun buildEvent(): NavigatorEvent.Builder {
    return NavigatorEvent.Builder()
  }

}
