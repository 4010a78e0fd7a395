/*
 * Carries an API request as a bus event. A caller fills an ApiEvent.Builder with an ApiType, a
 * Context, an optional BaseView and string or object parameters. broadcast then builds the event
 * and posts it to the BusProvider instance. Receivers read the fields directly and use getObj for
 * object parameters.
 */
package com.fenmetix.libopensdk.event

import android.content.Context
import com.fenmetix.libopensdk.architecture.ui.BaseView
import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.constant.ApiType

/**
 * The constructor is private, so events are created only by Builder.broadcast.
 */
class ApiEvent private constructor(val apiId: ApiType?,
                                   val context: Context?,
                                   val bridge: BaseView?,
                                   val strMap: Map<String, String>?,
                                   val objMap: Map<String, Any>?) {

  /**
   * Every field is optional; an event can be posted with a null apiId or context.
   */
  data class Builder(var apiId: ApiType? = null,
                     var context: Context? = null,
                     var bridge: BaseView? = null,
                     var strMap: MutableMap<String, String> = mutableMapOf(),
                     var objMap: MutableMap<String, Any> = mutableMapOf()) {

    fun apiId(apiId: ApiType) = apply { this.apiId = apiId }

    fun context(context: Context) = apply { this.context = context }

    fun bridge(bridge: BaseView?) = apply { this.bridge = bridge }

    /**
     * put replaces any earlier value under the same key, so the last write wins.
     */
    fun withStr(key: String, value: String) = apply { this.strMap.put(key, value) }

    fun withStrMap(map: Map<String, String>) = apply { this.strMap.putAll(map) }

    fun withAny(key: String, value: Any) = apply { this.objMap.put(key, value) }

    fun withAnyMap(map: Map<String, Any>) = apply { this.objMap.putAll(map) }

    /**
     * The event gets this builder's own map instances, so changes made to the builder after this
     * call also show in the posted event; each call posts a new event.
     */
    fun broadcast() {
      BusProvider.getInstance().post(ApiEvent(apiId, context, bridge, strMap, objMap))
    }
  }

  /**
   * Returns null for an absent key; only withAny entries are searched, not strMap.
   */
  fun getObj(key: String): Any? {
    return objMap?.get(key)
  }
}
