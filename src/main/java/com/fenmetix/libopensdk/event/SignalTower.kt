/*
 * Registers on the event bus when built and turns each NavigatorEvent matching its pageId into a
 * FragmentEvent for clazz.
 */
package com.fenmetix.libopensdk.event

import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.bus.Subscribe
import com.fenmetix.libopensdk.constant.UIPageType
import com.fenmetix.libopensdk.util.LogUtil

open class SignalTower<T>{

     lateinit var clazz:Class<T>
     /**
      * Must be set before any NavigatorEvent arrives, since route reads pageId on every event.
      */
     lateinit var pageId:UIPageType

    init {
        BusProvider.getInstance().register(this)
    }
    @Subscribe
    fun route(event: NavigatorEvent){
        LogUtil.d(event.toString())
        if(pageId == event.pageId){
            val e = FragmentEvent()
            e.setFragmentClass(clazz)

            // Null or empty maps are not copied, leaving e's fields as they were.
            event.objMap?.let {
                if(it.isNotEmpty()) {
                    e.objData = event.objMap
                }
            }

            event.strMap?.let {
                if(it.isNotEmpty())
                    e.data = event.strMap
            }

            BusProvider.getInstance().post(e)

        }

    }

}
