package com.fenmetix.libopensdk.architecture.ui;

/**
 * Whatever an event hands back its answer to (a login or a pay view).
 */
public interface BaseView {
}
