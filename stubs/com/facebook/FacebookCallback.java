// Stand-in for the Facebook Android SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its token is checked by the stand-in server (standin.StandInTokens).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
