/*
 * Subclass of SuperEvent for back presses that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class BackPressedEvent extends SuperEvent {
}
