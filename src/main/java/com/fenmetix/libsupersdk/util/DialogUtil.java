/*
 * Shows a non-cancelable message dialog built from the SuperSDK layout and style, and hands the
 * dialog to the caller's click handler.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenmetix.libsupersdk.isdk.IDialogClick;
import com.fenmetix.supersdk.framework.supersdk.R;

public class DialogUtil {
    /**
     * Shows the SuperSDK message dialog on the UI thread; its button calls the click listener.
     */
    public static void showCustomDialog(final Activity activity, final String msg, final IDialogClick click) {
        // Building the dialog is posted to the activity's UI thread, so this method can be called
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.super_dialog_style);
                dialog.setContentView(R.layout.supersdk_dialog);
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.super_dialog_content)).setText(msg);
                dialog.findViewById(R.id.super_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener does not dismiss the dialog. The handler receives it and
                        // must close it itself.
                        click.onDialogClick(dialog);
                    }
                });
                dialog.show();
            }
        });
    }
}
