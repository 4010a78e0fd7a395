/*
 * Registers itself on the shared bus when constructed, so each instance receives every posted
 * NavigatorEvent. It passes each one to the inherited route with UIPageType.MOBILE_CODE and
 * MobileLoginFragment, and route alone decides whether to open anything.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.event.SignalTowerJava;
import com.fenmetix.opensdk.phone.ui.fragment.MobileLoginFragment;

/**
 * Routes only the MOBILE_CODE page to MobileLoginFragment.
 */
public class PhoneLogin extends SignalTowerJava {
    public PhoneLogin() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void navigate(NavigatorEvent event) {
        super.route(event, UIPageType.MOBILE_CODE, MobileLoginFragment.class);
    }
}
