/*
 * Converts between JSONObject values and string maps using the org.json API.
 */
package com.fenmetix.libsupersdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JSONUtil {
    /**
     * Each member as text; nested objects and arrays as their JSON.
     */
    public static Map<String, String> getMapFromJSONObj(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers and booleans into their text, so 3 becomes "3".
            map.put(key, object.optString(key));
        }
        return map;
    }

    public static String mapToJsonStr(Map<String, String> map) {
        // Every value goes in as a JSON string, so a number read earlier comes back quoted.
        return new JSONObject(map).toString();
    }
}
