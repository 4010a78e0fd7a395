package com.fenmetix.libopensdk.event;

/**
 * The host activity resumed.
 */
public class ResumeEvent {
}
