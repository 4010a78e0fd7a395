/*
 * Plugin hook that receives a newly delivered Intent for the activity.
 */
package com.fenmetix.libsupersdk.isdk;

import android.content.Intent;

public interface INewIntentSDK {
    void newIntent(Intent intent);
}
