package com.zenvovo.platform.android.plugin.share;

/** What is shared, in the share plugin stand-in. */
public enum ZenvovoShareType {
    text, photo, video
}
