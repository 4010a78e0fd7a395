// Stand-in for the LINE SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its access token is checked by the stand-in server (standin.StandInTokens).
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
