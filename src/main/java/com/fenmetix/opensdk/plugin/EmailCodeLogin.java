/*
 * A bus subscriber that offers the email-code fragment to page navigation.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.event.SignalTowerJava;
import com.fenmetix.opensdk.emailcode.ui.EmailFragment;

/**
 * Routes only the EMAIL_CODE page to EmailFragment.
 */
public class EmailCodeLogin extends SignalTowerJava {
    /**
     * Registration happens in the constructor, so creating an instance is enough to start
     * receiving NavigatorEvents.
     */
    public EmailCodeLogin() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void navigate(NavigatorEvent event) {
        // Each event goes to the inherited route with this plugin's page type and fragment class.
        super.route(event, UIPageType.EMAIL_CODE, EmailFragment.class);
    }
}
