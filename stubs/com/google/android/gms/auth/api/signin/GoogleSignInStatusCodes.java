// Stand-in for Google Sign-In / Play services (sign-in only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its ID token is checked by the stand-in server (standin.StandInTokens).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SIGN_IN_FAILED:
                return "sign in failed";
            case SIGN_IN_CANCELLED:
                return "sign in cancelled";
            default:
                return "status code " + statusCode;
        }
    }
}
