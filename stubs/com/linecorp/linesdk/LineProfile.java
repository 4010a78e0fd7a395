// Stand-in for the LINE SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its access token is checked by the stand-in server (standin.StandInTokens).
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
