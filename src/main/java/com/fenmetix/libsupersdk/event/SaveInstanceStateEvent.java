/*
 * Event that carries the outgoing state Bundle in object data under the key bundle.
 */
package com.fenmetix.libsupersdk.event;

import android.os.Bundle;

public class SaveInstanceStateEvent extends SuperEvent {
    public SaveInstanceStateEvent(Bundle bundle) {
        setObjData("bundle", bundle);
    }
}
