/*
 * Sends a free-form payload of string and object maps over the event bus; the Builder fills the
 * maps and broadcast posts them as one Signal.
 */
package com.fenmetix.libopensdk.event

import com.fenmetix.libopensdk.bus.BusProvider

open class Signal constructor(
     val strMap: Map<String, String>?,
     val objMap: Map<String, Any>?)
{

     data class Builder(
          var strMap: MutableMap<String,String> = LinkedHashMap(),
          var objMap: MutableMap<String,Any> = LinkedHashMap()) {


          fun withStr(key: String, value: String) = apply { strMap[key] = value}

          fun withStrMap(map: Map<String, String>) =
               apply {strMap.putAll(map) }

          fun withAny(key: String, value: Any) = apply { objMap[key] = value }

          fun withAnyMap(map: Map<String, Any>) =
               apply { objMap.putAll(map) }

          /**
           * Repeated keys keep the last value, and the Signal shares the builder's maps uncopied.
           */
          fun broadcast(){
               BusProvider.getInstance().post(Signal(strMap,objMap))
          }
     }
}
