package com.fenmetix.libopensdk.event;

/**
 * The login page went away.
 */
public class LoginActivityDestroyEvent {
}
