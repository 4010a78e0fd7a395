/*
 * Subclass of SuperEvent for pause that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class PauseEvent extends SuperEvent {
}
