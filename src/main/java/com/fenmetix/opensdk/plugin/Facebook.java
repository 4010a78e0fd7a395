/*
 * Handles Facebook login requested through the event bus. A NavigatorEvent for the FACEBOOK page
 * either reuses a current, unexpired access token or starts the Facebook SDK login flow. In both
 * cases the user id and token go to a login presenter, which reports to the event's ILoginView
 * bridge. The CallbackManager is state shared across events: login creates it when absent,
 * LoginActivityDestroyEvent drops it, and LoginActivityResultEvent feeds activity results into it,
 * which is how the SDK flow reaches onSuccess, onCancel or onError.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.architecture.ui.ILoginView;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.LoginActivityDestroyEvent;
import com.fenmetix.libopensdk.event.LoginActivityResultEvent;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.util.ErrorUtil;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.opensdk.presenter.FacebookLoginPresenter;
import com.fenmetix.opensdk.presenter.impl.FacebookLoginPresenterImpl;

import java.util.Arrays;
import java.util.List;

public class Facebook {
    public static final String PLATFORM_VERSION = "1.0";

    /**
     * Shared across login calls; while it is null, activity results are not forwarded to the
     * Facebook SDK.
     */
    private CallbackManager callbackManager;

    public Facebook() {
        BusProvider.getInstance().register(this);
    }


    @Subscribe
    public void login(NavigatorEvent event) {
        // The action code is logged before the page check, so every NavigatorEvent reaching this
        // subscriber, for any page, needs a non-null page id.
        LogUtil.d(String.valueOf(event.getPageId().actionCode));

        Context context = event.getContext();
        if (context == null || event.getPageId() != UIPageType.FACEBOOK) {
            return;
        }

        // The bridge may be null; the cancel and error callbacks check for that, while success
        // passes it to the presenter as it is.
        ILoginView bridge = (ILoginView) event.getBridge();
        final FacebookLoginPresenter presenter;
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        // A new presenter is built for each FACEBOOK event, and the callback below captures this
        // one.
        presenter = new FacebookLoginPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance());

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only if present and not expired; an expired token falls through to a
        // fresh SDK login.
        boolean isLoggedIn = accessToken != null && (!accessToken.isExpired());

        if (isLoggedIn) {
            String uid = accessToken.getUserId();
            String token = accessToken.getToken();
            LogUtil.d("Facebook: Uid: " + uid);
            presenter.login(uid, token, PLATFORM_VERSION, bridge);
        } else {
            // The callback is registered on the shared LoginManager before login starts, so it is
            // in place when the result comes back through onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>(){
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    String token = accessToken.getToken();
                    String uid = accessToken.getUserId();
                    LogUtil.d("Facebook: Uid: " + uid);
                    presenter.login(uid, token, PLATFORM_VERSION, bridge);
                }

                @Override
                public void onCancel() {
                    if (bridge != null)
                        bridge.onLoginCancel();
                }

                @Override
                public void onError(FacebookException exception) {
                    LogUtil.e(exception);
                    if (bridge != null)
                        bridge.onLoginFail(ErrorUtil.INSTANCE.responseError(exception.getMessage()));
                }
            });

            List<String> permissionNeeds = Arrays.asList("email");
            // The event's context must be an Activity here, and only the email read permission is
            // requested.
            LoginManager.getInstance().logInWithReadPermissions((Activity)context, permissionNeeds);
        }
    }

    @Subscribe
    public void onDestroy(LoginActivityDestroyEvent event){
        // After this, activity results are ignored until the next FACEBOOK login creates a new
        // manager.
        callbackManager = null;
    }

    @Subscribe
    public void onActivityResult(LoginActivityResultEvent event){
        if (callbackManager == null)
            return;

        // The manager dispatches these values to the callback registered in login.
        callbackManager.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getIntent());
    }
}
