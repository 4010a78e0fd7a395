/*
 * Plugin hook that is given the Bundle to save state into.
 */
package com.fenmetix.libsupersdk.isdk;

import android.os.Bundle;

public interface ISaveInstanceState {
    void saveInstanceState(Bundle outState);
}
