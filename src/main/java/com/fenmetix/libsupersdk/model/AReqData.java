package com.fenmetix.libsupersdk.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to the SuperSDK server: the data, common and extra sections of AResData plus the
 * sign over data and the time. It is sent as form fields, each section as a JSON object.
 */
public abstract class AReqData extends AResData {
    private String sign = "";
    private long time;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("data", new JSONObject(data).toString());
        params.put("common", new JSONObject(common).toString());
        params.put("extra", new JSONObject(extra).toString());
        params.put("sign", sign);
        params.put("time", String.valueOf(time));
        return params;
    }
}
