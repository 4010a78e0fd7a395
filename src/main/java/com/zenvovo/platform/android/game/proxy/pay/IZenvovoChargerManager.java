/*
 * Channel payment interface. The proxy's Pay uses the three-argument pay, passing the callback
 * stored by Init.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

public interface IZenvovoChargerManager {
    ZenvovoPayParams GetPayParams();

    void pay(Activity act, ZenvovoPayParams params, IZenvovoPayCallBack callBack);

    void pay(Context context, ZenvovoPayParams params);
}
