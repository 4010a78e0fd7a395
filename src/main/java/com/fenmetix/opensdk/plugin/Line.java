/*
 * Handles LINE login across two bus events. A NavigatorEvent for the LINE page starts the LINE
 * sign-in activity and keeps the event's bridge. The later LoginActivityResultEvent with the same
 * request code reads the LINE result and reports to that bridge, going through the presenter on
 * success. The bridge field is the only state the two calls share.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.architecture.ui.ILoginView;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.LoginActivityResultEvent;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.util.AndroidUtil;
import com.fenmetix.libopensdk.util.ErrorUtil;
import com.fenmetix.opensdk.presenter.impl.LineLoginPresenterImpl;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

/**
 * LINE login plugin: the LINE page opens the LINE sign-in, whose activity result goes to the
 * presenter login with the bridge of that navigation.
 */
public class Line {
    private static final String PLATFORM_VERSION = "1.0";
    /**
     * The key of the application meta-data entry that holds the channel id, not the id itself.
     */
    private static final String LINE_CHANNEL_ID = "LINE_CHANNEL_ID";
    private ILoginView bridge;

    public Line() { BusProvider.getInstance().register(this); }

    @Subscribe
    public void login(NavigatorEvent event) {
        Context context = event.getContext();
        // Other pages, and events without a context, are left to other subscribers.
        if (context == null || event.getPageId() != UIPageType.LINE)
            return;
        bridge = (ILoginView) event.getBridge();
        // The context is cast to Activity below, because the sign-in result comes back through
        // startActivityForResult.
        String channelId = AndroidUtil.getAppMetaData(context, LINE_CHANNEL_ID);
        ((Activity) context).startActivityForResult(LineLoginApi.getLoginIntent(context, channelId),
                UIPageType.LINE.actionCode);
    }

    @Subscribe
    public void onActivityResult(LoginActivityResultEvent event) {
        // A result with another request code, or one that arrives before any LINE navigation, is
        // ignored.
        if (event.getRequestCode() != UIPageType.LINE.actionCode || bridge == null)
            return;
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(event.getIntent());
        switch (result.getResponseCode()) {
            case SUCCESS:
                // A new presenter is made for each success and gets the profile's display name and
                // user id, the access token and PLATFORM_VERSION.
                new LineLoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance())
                        .login(result.getLineProfile().getDisplayName(), result.getLineProfile().getUserId(),
                                result.getLineCredential().getAccessToken().getTokenString(), PLATFORM_VERSION, bridge);
                break;
            case CANCEL:
                // A cancel goes to onLoginCancel, separate from failures.
                bridge.onLoginCancel();
                break;
            default:
                // Every other response code becomes a login failure carrying the error data's
                // message.
                bridge.onLoginFail(ErrorUtil.INSTANCE.responseError(result.getErrorData().getMessage()));
                break;
        }
    }
}
