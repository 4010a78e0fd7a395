/*
 * Stores pending orders in a private SharedPreferences file, one entry per order id whose value is
 * JSON holding the uid and params, and queries all of them again when initQueryOrder runs.
 * initQueryOrder must be called first, because until prefs is set, adds and deletes silently do
 * nothing. reset returns the manager to that state.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.SDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders whose pay result is still to be confirmed, kept in preferences and queried again at the
 * next init.
 */
public class OrderManager {
    private static final String SP_NAME = "SuperSDK_orders";
    private static final OrderManager instance = new OrderManager();

    private SharedPreferences prefs;

    public static OrderManager getInstance() {
        return instance;
    }

    public void initQueryOrder(Activity activity) {
        prefs = activity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
        // Iterates over a copy of the entries, so deletions made during the loop cannot disturb
        // the iteration.
        for (Map.Entry<String, ?> entry : new HashMap<>(prefs.getAll()).entrySet()) {
            try {
                JSONObject order = new JSONObject(String.valueOf(entry.getValue()));
                SDKUtil.queryOrder(order.optString("uid"), entry.getKey(),
                        JSONUtil.getMapFromJSONObj(order.getJSONObject("params")));
            } catch (JSONException e) {
                // An entry that is not valid JSON, or has no params object, is removed instead of
                // being retried.
                deletePayInfoForOrderId(entry.getKey());
            }
        }
    }

    public void addPayInfoToList(String uid, String orderId, Map<String, String> params) {
        if (prefs == null) {
            return;
        }
        JSONObject order = new JSONObject();
        try {
            order.put("uid", uid);
            order.put("params", new JSONObject(params));
        } catch (JSONException e) {
            return;
        }
        // Stored under the order id, so adding the same id again overwrites the earlier entry.
        prefs.edit().putString(orderId, order.toString()).apply();
    }

    public void deletePayInfoForOrderId(String orderId) {
        if (prefs != null) {
            prefs.edit().remove(orderId).apply();
        }
    }

    public void reset() {
        prefs = null;
    }
}
