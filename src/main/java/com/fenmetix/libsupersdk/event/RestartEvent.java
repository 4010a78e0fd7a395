/*
 * Subclass of SuperEvent for restart that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class RestartEvent extends SuperEvent {
}
