package com.fenmetix.libopensdk.event;

import android.content.Context;

/**
 * The host was created; context is its application.
 */
public class CreateEvent {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
