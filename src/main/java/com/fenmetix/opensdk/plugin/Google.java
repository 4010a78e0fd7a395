/*
 * Handles Google sign-in through Play services, driven by three bus events in order. CreateEvent
 * builds the sign-in client and login presenter from the app's GOOGLE_WEB_CLIENT_ID meta-data. A
 * NavigatorEvent for the GOOGLE page launches the sign-in activity. A LoginActivityResultEvent
 * whose request code is the GOOGLE action code then reads the returned account. A signed-in
 * account's id and id token go to the presenter, and failures become localized messages passed to
 * the ILoginView's onLoginFail.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.architecture.ui.ILoginView;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.UIPageType;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.LoginActivityResultEvent;
import com.fenmetix.libopensdk.event.NavigatorEvent;
import com.fenmetix.libopensdk.util.AndroidUtil;
import com.fenmetix.libopensdk.util.ErrorUtil;
import com.fenmetix.libopensdk.util.LogUtil;
import com.fenmetix.opensdk.google.R;
import com.fenmetix.opensdk.presenter.GoogleLoginPresenter;
import com.fenmetix.opensdk.presenter.impl.GoogleLoginPresenterImpl;

public class Google {

    private static final String PLATFORM_VERSION = "1.0";
    /**
     * The meta-data key read from the app's manifest metadata; its value is the server client id
     * used for requestIdToken.
     */
    private static final String GOOGLE_WEB_CLIENT_ID = "GOOGLE_WEB_CLIENT_ID";
    /**
     * Both this client and the presenter are set together in onCreate, so either both are null or
     * both are ready.
     */
    private GoogleSignInClient googleSignInClient;
    private GoogleLoginPresenter presenter;

    public Google() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onCreate(CreateEvent event) {
        Context context = event.getContext();

        String serverClientId = AndroidUtil.getAppMetaData(context, GOOGLE_WEB_CLIENT_ID);
        // Without the GOOGLE_WEB_CLIENT_ID meta-data, neither the client nor the presenter is
        // built, and login reports a failure.
        if (TextUtils.isEmpty(serverClientId)) {
            LogUtil.d("server_client_id is empty");
            return;
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestIdToken(serverClientId).build();
        googleSignInClient = GoogleSignIn.getClient(context, gso);
        presenter = new GoogleLoginPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance());

    }

    @Subscribe
    public void login(NavigatorEvent event) {
        if (event.getPageId() != UIPageType.GOOGLE) {
            return;
        }

        Context context = event.getContext();
        if (context == null) {
            return;
        }

        ILoginView bridge = (ILoginView) event.getBridge();
        // Availability is queried before the client check, even though the check below is made
        // first.
        int serviceStatus = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);
        // A missing client is reported as the generic login failure even when Play services are
        // also unavailable; both failure branches use the bridge without a null check.
        if (googleSignInClient == null) {
            bridge.onLoginFail(ErrorUtil.INSTANCE.responseError(context
                    .getString(R.string.opensdk_google_login_fail)));
        } else if (serviceStatus == ConnectionResult.SUCCESS) {
            // The GOOGLE action code doubles as the request code, which onActivityResult matches
            // to pick out this result.
            Intent signInIntent = googleSignInClient.getSignInIntent();
            ((Activity) context).startActivityForResult(signInIntent, UIPageType.GOOGLE.actionCode);
        } else {
            bridge.onLoginFail(ErrorUtil.INSTANCE.responseError(context
                    .getString(R.string.opensdk_google_service_unavailable)));
        }
    }

    @Subscribe
    public void onActivityResult(LoginActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        int resultCode = event.getResultCode();
        Intent data = event.getIntent();
        Context context = event.getContext();

        // Results carrying any other request code are ignored here.
        if (requestCode == UIPageType.GOOGLE.actionCode) {
            // The Task returned from this call is always completed,
            // no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(context, task);
        }
    }

    private void handleSignInResult(Context context, Task<GoogleSignInAccount> completedTask) {
        // The bridge here is the result event's context cast to ILoginView, not the NavigatorEvent
        // bridge used in login, so the activity receiving the result must implement ILoginView.
        ILoginView bridge = (ILoginView) context;
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                loginCheck(account, bridge);
            } else {
                bridge.onLoginFail(ErrorUtil.INSTANCE.responseError(context
                        .getString(R.string.opensdk_google_login_fail)));
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            String msg;
            // Known status codes are grouped into localized messages; for example, code 15 shares
            // the network-error text with code 7, and 13 and 16 share the generic failure text.
            // Any code not listed falls to the default below.
            switch (e.getStatusCode()) {
                case 14:
                    msg = context.getString(R.string.opensdk_google_login_interrupted);
                    break;
                case 13:
                case 16:
                    msg = context.getString(R.string.opensdk_google_login_fail);
                    break;
                case 5:
                    msg = context.getString(R.string.opensdk_google_invalid_account);
                    break;
                case 8:
                case 10:
                case 17:
                    msg = context.getString(R.string.opensdk_google_internal_error);
                    break;
                case 7:
                case 15:
                    msg = context.getString(R.string.opensdk_google_network_error);
                    break;
                default:
                    // The library's own text for the status code is used as the message, so such
                    // failures are not localized by this plugin.
                    msg = GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode());
                    break;
            }
            LogUtil.d("GoogleLogin:failed code=" + e.getStatusCode() + "; msg: " + msg);
            bridge.onLoginFail(ErrorUtil.INSTANCE.responseError(msg));
        }
    }

    private void loginCheck(GoogleSignInAccount account, ILoginView bridge) {
        String id = account.getId();
        String token = account.getIdToken();
        // A missing id or id token ends the flow with no callback to the bridge, so the caller
        // gets neither success nor failure.
        if (id == null || token == null)
            return;

        // The presenter is non-null here because sign-in is launched only when the client exists,
        // and onCreate builds both together.
        presenter.login(id, token, PLATFORM_VERSION, bridge);
    }
}
