// Stand-in for the Facebook Android SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its token is checked by the stand-in server (standin.StandInTokens).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
