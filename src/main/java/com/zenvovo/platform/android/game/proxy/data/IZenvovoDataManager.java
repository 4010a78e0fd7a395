/*
 * Receives game data reports; the proxy's setDatas passes its arguments here unchanged.
 */
package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

public interface IZenvovoDataManager {
    void setDatas(Activity activity, ZenvovoDataTypes types, ParamsContainer container);
}
