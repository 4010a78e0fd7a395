/*
 * Subclass of SuperEvent for submitted data that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class SubmitDataEvent extends SuperEvent {
}
