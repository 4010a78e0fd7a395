/*
 * Subclass of SuperEvent for start that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class StartEvent extends SuperEvent {
}
