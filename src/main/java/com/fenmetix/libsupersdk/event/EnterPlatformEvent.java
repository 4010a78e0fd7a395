/*
 * Subclass of SuperEvent for entering the platform that adds no fields.
 */
package com.fenmetix.libsupersdk.event;

public class EnterPlatformEvent extends SuperEvent {
}
