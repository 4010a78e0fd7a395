package com.fenmetix.libopensdk.event;

import android.content.Intent;

/**
 * A result of the host activity (the game's).
 */
public class ActivityResultEvent extends ResultEvent {
    public ActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        super(requestCode, resultCode, intent);
    }
}
