/*
 * Subclass of SuperEvent for configuration changes that adds no data of its own.
 */
package com.fenmetix.libsupersdk.event;

public class ConfigurationChangedEvent extends SuperEvent {
}
