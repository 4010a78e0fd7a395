/*
 * Serialises a map to a JSON object string using a new Gson instance for each call.
 */
package com.fenmetix.libopensdk.util;

import com.google.gson.Gson;

import java.util.Map;

public class JSONUtil {
    public static String objMapToJsonStr(Map<String, Object> map) {
        return new Gson().toJson(map);
    }

    public static String mapToJsonStr(Map<String, String> map) {
        return new Gson().toJson(map);
    }
}
