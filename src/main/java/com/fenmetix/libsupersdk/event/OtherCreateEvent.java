/*
 * Subclass of SuperEvent named OtherCreate that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class OtherCreateEvent extends SuperEvent {
}
