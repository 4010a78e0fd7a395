/*
 * Plugin hook that is given the saved-state Bundle to restore from.
 */
package com.fenmetix.libsupersdk.isdk;

import android.os.Bundle;

public interface IRestoreInstanceState {
    void restoreInstanceState(Bundle savedInstanceState);
}
