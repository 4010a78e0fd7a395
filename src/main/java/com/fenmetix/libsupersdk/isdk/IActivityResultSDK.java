/*
 * Plugin hook that receives an activity result's codes and intent.
 */
package com.fenmetix.libsupersdk.isdk;

import android.content.Intent;

public interface IActivityResultSDK {
    void activityResult(int requestCode, int resultCode, Intent data);
}
