/*
 * Subclass of SuperEvent for login that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class LoginEvent extends SuperEvent {
}
