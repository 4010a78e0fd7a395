package com.fenmetix.libopensdk.event;

import android.content.Intent;

/**
 * A result of an activity started from the login page.
 */
public class LoginActivityResultEvent extends ResultEvent {
    public LoginActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        super(requestCode, resultCode, intent);
    }
}
