/*
 * Registers itself on the event bus when constructed, then hands every NavigatorEvent to the
 * inherited route together with the bind-email page type and BindEmailFragment class, leaving
 * route to decide which events open that page.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.event.SignalTowerJava;
import com.fenmetix.opensdk.bind.ui.BindEmailFragment;

public class Bind extends SignalTowerJava {
    public Bind() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void navigate(NavigatorEvent event) {
        super.route(event, UIPageType.BIND_EMAIL, BindEmailFragment.class);
    }
}
