/*
 * Answer to GetServerList; this proxy's version calls onFailure at once.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformServerListCallBack {
    void onFailure(String message);

    void onSuccess(String message);
}
