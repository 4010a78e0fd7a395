package com.zenvovo.platform.android.game.proxy.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged-in account: the platform user id, the channel's user id and the token the game's
 * server verifies; getmJson holds the same fields as a data dictionary.
 */
public class ZenvovoSession {
    private final String mUserID;
    private final String mChannelUserId;
    private final String mToken;

    public ZenvovoSession(String userId, String channelUserId, String token) {
        mUserID = userId;
        mChannelUserId = channelUserId;
        mToken = token;
    }

    public String getmUserID() {
        return mUserID;
    }

    public String getmChannelUserId() {
        return mChannelUserId;
    }

    public String getmToken() {
        return mToken;
    }

    public JSONObject getmJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUserID);
            json.put("channelUserId", mChannelUserId);
            json.put("token", mToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
