/*
 * Subclass of SuperEvent for the create step that adds no fields.
 */
package com.fenmetix.libsupersdk.event;

public class CreateEvent extends SuperEvent {
}
