/*
 * Registers itself on the shared bus when constructed, so each instance receives every
 * NavigatorEvent posted there. It hands each one to the inherited route with UIPageType.ALL and
 * OtherLoginFragment, and route decides what to open.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.event.SignalTowerJava;
import com.fenmetix.opensdk.ui.OtherLoginFragment;

/**
 * Routes only the ALL page to OtherLoginFragment.
 */
public class OtherLogin extends SignalTowerJava {
    public OtherLogin() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void navigate(NavigatorEvent event) {
        super.route(event, UIPageType.ALL, OtherLoginFragment.class);
    }
}
