/*
 * Code and message of a server answer; parseCommJson gives 0 and "" for missing keys.
 */
package com.ky.com.usdk.model;

import org.json.JSONObject;

public class ResultCode {
    public int code;
    public String msg;

    public void parseCommJson(JSONObject json) {
        code = json.optInt("code");
        msg = json.optString("msg");
    }
}
