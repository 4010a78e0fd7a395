/*
 * Subclass of SuperEvent named OtherNewIntent that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class OtherNewIntentEvent extends SuperEvent {
}
