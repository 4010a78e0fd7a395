/*
 * Holds, for each event, a string map, an object map and the sending Context for bus handlers to
 * read. Both maps start empty and unsynchronized.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the bus events: string data, object data and the context they came from.
 */
public class SuperEvent {
    private Map<String, String> data = new HashMap<>();
    private final Map<String, Object> objData = new HashMap<>();
    private Context context;

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Replaces the whole string map, so later setData(key, value) calls write into the map passed
     * here. Passing null makes those calls and getData(key) throw.
     */
    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getData(String key) {
        return data.get(key);
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public Object getObjData(String key) {
        return objData.get(key);
    }

    public void setObjData(String key, Object value) {
        objData.put(key, value);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
