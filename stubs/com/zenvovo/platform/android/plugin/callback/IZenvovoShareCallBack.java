package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/**
 * Share results. Part of the share plugin stand-in.
 */
public interface IZenvovoShareCallBack {
    void onSuccess(ParamsContainer params);

    void onFailed(String errorMsg);

    void onCancel();
}
