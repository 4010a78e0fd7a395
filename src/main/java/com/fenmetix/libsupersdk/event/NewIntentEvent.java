/*
 * Subclass of SuperEvent for new intents that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class NewIntentEvent extends SuperEvent {
}
