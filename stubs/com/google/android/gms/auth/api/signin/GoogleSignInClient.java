// Stand-in for Google Sign-In / Play services (sign-in only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its ID token is checked by the stand-in server (standin.StandInTokens).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import standin.StandInSignInActivity;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, StandInSignInActivity.class)
                .putExtra(StandInSignInActivity.PROVIDER, "Google");
    }
}
