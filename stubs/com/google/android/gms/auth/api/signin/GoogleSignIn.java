// Stand-in for Google Sign-In / Play services (sign-in only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its ID token is checked by the stand-in server (standin.StandInTokens).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import standin.StandInSignInActivity;
import standin.StandInTokens;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** No result data is a cancel; an empty account name a failed sign-in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        String account = data.getStringExtra(StandInSignInActivity.ACCOUNT);
        if (TextUtils.isEmpty(account) || account.trim().isEmpty())
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_FAILED));
        String id = StandInTokens.uid("Google", account);
        return new Task<>(new GoogleSignInAccount(id, StandInTokens.sign("Google:" + id)), null);
    }
}
