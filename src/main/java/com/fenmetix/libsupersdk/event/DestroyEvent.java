/*
 * Subclass of SuperEvent for the destroy step that adds no fields.
 */
package com.fenmetix.libsupersdk.event;

public class DestroyEvent extends SuperEvent {
}
