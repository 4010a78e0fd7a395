// Stand-in for the LINE SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its access token is checked by the stand-in server (standin.StandInTokens).
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
