/*
 * Subclass of SuperEvent for activity results that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class ActivityResultEvent extends SuperEvent {
}
