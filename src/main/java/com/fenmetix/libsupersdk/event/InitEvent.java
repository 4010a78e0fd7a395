/*
 * Subclass of SuperEvent for init that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class InitEvent extends SuperEvent {
}
