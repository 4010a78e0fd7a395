/*
 * Checks connectivity through ConnectivityManager. A missing service or no active network counts
 * as offline. getHttpClient builds a new DefaultHttpClient only when online and returns null
 * otherwise, so callers must check for null.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkImpl {

    /**
     * A fresh client, or null without a network.
     */
    public static HttpClient getHttpClient(Context context) {
        if (!isNetworkConnected(context)) {
            return null;
        }
        return new DefaultHttpClient();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
