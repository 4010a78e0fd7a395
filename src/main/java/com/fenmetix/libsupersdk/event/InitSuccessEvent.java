/*
 * Subclass of SuperEvent for init success that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class InitSuccessEvent extends SuperEvent {
}
