/*
 * Answer to GetNoticeList; this proxy's version calls onFailure at once.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformNoticeListCallBack {
    void onFailure(String message);

    void onSuccess(String message);
}
