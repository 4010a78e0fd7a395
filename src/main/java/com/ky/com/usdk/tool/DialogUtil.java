/*
 * Keeps at most one progress dialog in a static field: showing a new one dismisses the old one
 * first, and dismissing clears the field so isShowing then answers false.
 */
package com.ky.com.usdk.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog shown while the SDK waits for its server.
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Touches outside don't close it, but the back key can, which is why isShowing also asks
        // the dialog itself.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
