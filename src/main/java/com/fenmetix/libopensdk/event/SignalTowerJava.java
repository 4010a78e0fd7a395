package com.fenmetix.libopensdk.event;

import androidx.fragment.app.Fragment;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.UIPageType;

/**
 * Base of the page plugins (the Java form of SignalTower): a plugin registers itself and, from its
 * own subscriber, routes the pages it owns to their fragment with the event's arguments.
 */
public class SignalTowerJava {

    /**
     * Routes when the event asks for pageId.
     */
    public void route(NavigatorEvent event, UIPageType pageId, Class<? extends Fragment> clazz) {
        if (event.getPageId() == pageId) {
            route(event, clazz);
        }
    }

    public void route(NavigatorEvent event, Class<? extends Fragment> clazz) {
        FragmentEvent e = new FragmentEvent();
        e.setFragmentClass(clazz);
        e.setData(event.getStrMap());
        e.setObjData(event.getObjMap());
        BusProvider.getInstance().post(e);
    }
}
