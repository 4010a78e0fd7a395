package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;

/**
 * A failed result: error name, number and message.
 */
public class ErrorInfo extends AResData {
    public ErrorInfo(ErrorAction error, String msg) {
        fail();
        setError(error, msg);
    }
}
