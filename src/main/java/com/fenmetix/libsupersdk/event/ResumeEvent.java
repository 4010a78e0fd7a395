/*
 * Subclass of SuperEvent for resume that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class ResumeEvent extends SuperEvent {
}
