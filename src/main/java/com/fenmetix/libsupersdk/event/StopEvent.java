/*
 * Subclass of SuperEvent for stop that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class StopEvent extends SuperEvent {
}
