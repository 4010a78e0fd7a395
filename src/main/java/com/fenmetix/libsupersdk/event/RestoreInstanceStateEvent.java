/*
 * Event that carries the restored Bundle in object data under the key bundle.
 */
package com.fenmetix.libsupersdk.event;

import android.os.Bundle;

public class RestoreInstanceStateEvent extends SuperEvent {
    public RestoreInstanceStateEvent(Bundle bundle) {
        setObjData("bundle", bundle);
    }
}
