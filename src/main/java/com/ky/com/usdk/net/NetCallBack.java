package com.ky.com.usdk.net;

/**
 * Result of a server call: onSuccess with the parsed answer, onFailure with the error.
 */
public interface NetCallBack<E, W> {
    void onSuccess(E object);

    void onFailure(W error);
}
