// Stand-in for the LINE SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its access token is checked by the stand-in server (standin.StandInTokens).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR
}
