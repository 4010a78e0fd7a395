/*
 * Subclass of SuperEvent for permission results that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class RequestPermissionsResultEvent extends SuperEvent {
}
