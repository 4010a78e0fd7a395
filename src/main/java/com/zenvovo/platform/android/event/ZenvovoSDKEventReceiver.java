package com.zenvovo.platform.android.event;

/**
 * A receiver registered on {@link ZenvovoEventPublisher}; its handlers are the methods annotated
 * with {@link Subscribe}.
 */
public interface ZenvovoSDKEventReceiver {
}
