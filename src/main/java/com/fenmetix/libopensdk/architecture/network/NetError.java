package com.fenmetix.libopensdk.architecture.network;

/**
 * Kind of a failed request: no answer, a non-2xx answer, an unreadable answer, a bad address.
 */
public enum NetError {
    NETWORK_ERROR,
    RESPONSE_ERROR,
    PARSE_ERROR,
    URL_ERROR
}
