package com.fenmetix.libopensdk.event;

import android.content.Intent;

/**
 * A result of an activity started from the pay page.
 */
public class PayActivityResultEvent extends ResultEvent {
    public PayActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        super(requestCode, resultCode, intent);
    }
}
