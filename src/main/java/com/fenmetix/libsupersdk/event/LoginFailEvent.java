/*
 * Subclass of SuperEvent for login failure that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class LoginFailEvent extends SuperEvent {
}
