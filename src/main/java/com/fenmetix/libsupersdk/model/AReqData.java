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
        params.put("data", json(data));
        params.put("common", json(common));
        params.put("extra", json(extra));
        params.put("sign", sign);
        params.put("time", String.valueOf(time));
        return params;
    }

    /**
     * A missing value is sent as "", which is also how the sign counts it.
     */
    private static String json(Map<String, String> section) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, String> entry : section.entrySet()) {
            values.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new JSONObject(values).toString();
    }
}
