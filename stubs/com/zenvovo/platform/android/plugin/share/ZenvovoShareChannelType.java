package com.zenvovo.platform.android.plugin.share;

/** The share services of the share plugin stand-in. */
public enum ZenvovoShareChannelType {
    sharesdk
}
