/*
 * Callback that receives a server reply or a failure as AResData.
 */
package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.model.AResData;

public interface IInfoListener {
    void onGotInfo(AResData data);
}
