package com.fenmetix.libopensdk.event;

import android.content.Context;
import android.content.Intent;

/**
 * An activity result handed on over the bus, with the context it arrived in. Its kinds are kept
 * apart (host, login page, pay page) so that each reaches only its own subscribers.
 */
public abstract class ResultEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;
    private Context context;

    protected ResultEvent(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
