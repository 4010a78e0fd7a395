// Stand-in for the Facebook Android SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its token is checked by the stand-in server (standin.StandInTokens).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginResult;

import standin.StandInSignInActivity;
import standin.StandInTokens;

/** Keeps the login callback and turns the sign-in screen's activity result into its call. */
public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return true;
        }
        String account = data == null ? null : data.getStringExtra(StandInSignInActivity.ACCOUNT);
        if (TextUtils.isEmpty(account) || account.trim().isEmpty()) {
            callback.onError(new FacebookException("no account given"));
            return true;
        }
        String uid = StandInTokens.uid("Facebook", account);
        AccessToken token = new AccessToken(StandInTokens.sign("Facebook:" + uid), uid);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
