/*
 * Subclass of SuperEvent for window focus changes that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class WindowFocusChangedEvent extends SuperEvent {
}
