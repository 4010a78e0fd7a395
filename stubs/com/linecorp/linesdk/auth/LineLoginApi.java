// Stand-in for the LINE SDK (login only): signs in a stand-in account typed into
// standin.StandInSignInActivity; its access token is checked by the stand-in server (standin.StandInTokens).
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import standin.StandInSignInActivity;
import standin.StandInTokens;

public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(context, StandInSignInActivity.class).putExtra(StandInSignInActivity.PROVIDER, "LINE");
    }

    /** No result data is a cancel; an empty account name an error. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("cancelled"));
        String account = data.getStringExtra(StandInSignInActivity.ACCOUNT);
        if (TextUtils.isEmpty(account) || account.trim().isEmpty())
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, null, new LineApiError("no account given"));
        String uid = StandInTokens.uid("Line", account);
        LineCredential credential = new LineCredential(new LineAccessToken(StandInTokens.sign("Line:" + uid)));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(uid, account.trim()), credential, null);
    }
}
