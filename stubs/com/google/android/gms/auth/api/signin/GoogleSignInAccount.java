// Stand-in for Google Sign-In / Play services (sign-in only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its ID token is checked by the stand-in server (standin.StandInTokens).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
