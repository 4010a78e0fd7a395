/*
 * Subclass of SuperEvent for a submit switch that adds no fields of its own.
 */
package com.fenmetix.libsupersdk.event;

public class SubmitSwitchEvent extends SuperEvent {
}
