/*
 * Registers itself on the shared bus in its constructor and forwards every NavigatorEvent it
 * receives to the inherited route, paired with UIPageType.QUICK and the QuickLoginFragmentKotlin
 * class.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.event.SignalTowerJava;
import com.fenmetix.opensdk.ui.QuickLoginFragmentKotlin;

/**
 * Routes only the QUICK page to QuickLoginFragmentKotlin.
 */
public class QuickLogin extends SignalTowerJava {
    public QuickLogin() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void navigate(NavigatorEvent event) {
        super.route(event, UIPageType.QUICK, QuickLoginFragmentKotlin.class);
    }
}
