// Stand-in for the LINE SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its access token is checked by the stand-in server (standin.StandInTokens).
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
