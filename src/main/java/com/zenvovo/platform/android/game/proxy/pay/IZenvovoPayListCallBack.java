/*
 * Answer to GetPayList; this proxy's version calls onFail at once.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayListCallBack {
    void onFail(String error);

    void onSuccess(String message);
}
