/*
 * Shows a long toast only when Logger.DEBUG is true; otherwise the message is dropped.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String msg) {
        if (Logger.DEBUG) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
