/*
 * Subclass of SuperEvent for init failure that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class InitFailEvent extends SuperEvent {
}
