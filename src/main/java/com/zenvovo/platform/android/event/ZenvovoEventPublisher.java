/*
 * Keeps one shared, thread-safe list of receivers; register adds each distinct non-null object
 * once, and unregister removes it.
 */
package com.zenvovo.platform.android.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the receivers of SDK events.
 */
public class ZenvovoEventPublisher {
    private static final ZenvovoEventPublisher instance = new ZenvovoEventPublisher();
    /**
     * Copy-on-write, so a pass over the list sees a snapshot even while another thread registers.
     */
    private final CopyOnWriteArrayList<Object> receivers = new CopyOnWriteArrayList<Object>();

    public static ZenvovoEventPublisher getInstance() {
        return instance;
    }

    public void register(Object receiver) {
        if (receiver != null) {
            receivers.addIfAbsent(receiver);
        }
    }

    public void unregister(Object receiver) {
        receivers.remove(receiver);
    }
}
