// Stand-in for the Facebook Android SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its token is checked by the stand-in server (standin.StandInTokens).
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

import standin.StandInSignInActivity;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(StandInSignInActivity.intent(activity, "Facebook"),
                CallbackManager.LOGIN_REQUEST_CODE);
    }
}
