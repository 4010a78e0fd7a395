/*
 * Callback that is handed the Dialog whose button was clicked.
 */
package com.fenmetix.libsupersdk.isdk;

import android.app.Dialog;

public interface IDialogClick {
    void onDialogClick(Dialog dialog);
}
