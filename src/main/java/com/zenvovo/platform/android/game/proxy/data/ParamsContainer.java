package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;

/**
 * Named parameters handed between the game and the SDK; being a Map, it turns into a JSONObject
 * directly.
 */
public class ParamsContainer extends HashMap<String, Object> {
    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Returns null for an absent key, else the value as text.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }
}
