/*
 * Starts Twitter login for a NavigatorEvent of the TWITTER page. A fresh presenter requests a
 * token, and when the callback brings a non-null token string, it becomes the "url" of a new
 * NavigatorEvent routed to TwitterLoginFragment. Any other outcome of the request is left to the
 * presenter and the FragmentBridge.
 */
package com.fenmetix.opensdk.plugin;

import android.content.Context;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.event.SignalTowerJava;
import com.fenmetix.libopensdk.isdk.FragmentBridge;
import com.fenmetix.libopensdk.model.TwitterToken;
import com.fenmetix.opensdk.presenter.impl.TwitterLoginPresenterImpl;
import com.fenmetix.opensdk.ui.TwitterLoginFragment;

public class Twitter extends SignalTowerJava {
    public static final String PLATFORM_VERSION = "1.0";

    public Twitter() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(NavigatorEvent event) {
        Context context = event.getContext();
        if (context == null || event.getPageId() != UIPageType.TWITTER) {
            return;
        }

        // The event's context itself must implement FragmentBridge; the event's own bridge is not
        // used.
        FragmentBridge bridge = (FragmentBridge) context;
        final TwitterLoginPresenterImpl presenter = new TwitterLoginPresenterImpl(
                ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance());

        // The lambda runs when the presenter delivers a token; a null token string routes nothing.
        presenter.requestToken(PLATFORM_VERSION, bridge, (TwitterToken token) -> {
            if (token.getToken() != null) {
                // Unlike GameContract, the event is built from scratch rather than from the
                // incoming one, and it carries only the token, under the "url" key.
                NavigatorEvent navigatorEvent = new NavigatorEvent.Builder().withStr("url", token.getToken()).build();
                // Twitter.super reaches the inherited route from inside the lambda; this overload
                // is called without a page type.
                Twitter.super.route(navigatorEvent, TwitterLoginFragment.class);
            }
        });

    }
}
