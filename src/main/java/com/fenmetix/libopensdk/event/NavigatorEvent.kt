/*
 * Carries a navigation request over the event bus. The fluent Builder gathers page, context,
 * bridge and two maps. broadcast posts a NavigatorEvent for a SignalTower with a matching pageId
 * to turn into a FragmentEvent, while route posts a FragmentEvent for fragmentClass directly.
 */
package com.fenmetix.libopensdk.event

import android.content.Context
import androidx.fragment.app.Fragment
import com.fenmetix.libopensdk.architecture.ui.BaseView
import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.util.LogUtil

class NavigatorEvent private constructor(
     val pageId: UIPageType?,
     val context: Context?,
     val bridge: BaseView?,
     val strMap: Map<String, String>?,
     val objMap: Map<String, Any>?)
{

     data class Builder(
          var pageId: UIPageType? = null, 
          var context: Context? = null,
          var bridge: BaseView? = null,
          var strMap: MutableMap<String, String>? = LinkedHashMap(),
          var objMap: MutableMap<String, Any>? = LinkedHashMap(),
          var fragmentClass: Class<out Fragment>? =null)
               {
          /**
           * Copies both maps so later with* calls leave the source event untouched. A null map
           * stays null, and fragmentClass is not copied, so it stays null.
           */
          constructor(event: NavigatorEvent) : this(
               pageId = event.pageId,
               context = event.context,
               bridge = event.bridge,
               strMap = event.strMap?.toMutableMap(),
               objMap = event.objMap?.toMutableMap()
          )

          fun pageId(pageId: UIPageType?) = apply { this.pageId = pageId }

          fun context(context: Context?) = apply { this.context = context }

          fun bridge(bridge: BaseView?) = apply { this.bridge = bridge }

          fun withStr(key: String, value: String) =
               apply { 
                    // Drops the pair silently when strMap is null, as after copying an event that
                    // had no strMap.
                    strMap?.set(key,value)
               }

          fun withStrMap(map: Map<String, String>?) =
               apply {
                    map?.let { strMap?.putAll(map) }
               }

          fun withAny(key: String, value: Any) =
               apply { objMap?.set(key,value)}

          fun withAnyMap(map: Map<String, Any>?) =
               apply {
                    map?.let { objMap?.putAll(map) }
               }

          fun fragment(fragmentClass: Class<out Fragment>?) = apply{this.fragmentClass = fragmentClass}

          /**
           * Passes the builder's own maps, so later with* calls on this builder also show up in
           * the built event.
           */
          fun build() = NavigatorEvent(pageId, context,bridge, strMap,objMap)

          fun broadcast(){
               LogUtil.d("broadcast: $pageId: $strMap")
               BusProvider.getInstance().post(NavigatorEvent(pageId,context,
                    bridge, strMap,objMap))
          }

          /**
           * pageId, context and bridge are ignored here; only fragmentClass and the two maps reach
           * the FragmentEvent.
           */
          fun route(){
               val event = FragmentEvent()
               event.setFragmentClass(fragmentClass)
               event.setData(strMap)
               event.setObjData(objMap)

               BusProvider.getInstance().post(event)
          }
     }

}
