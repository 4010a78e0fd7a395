package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.model.PayParams;

/**
 * 充值管理器
 */
public class ZenvovoChargerImpl implements IZenvovoChargerManager {
    private String TAG;
    private static ZenvovoChargerImpl instance;
    private ZenvovoPayParams zenvovoPayParams;

    public static ZenvovoChargerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoChargerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoChargerImpl();
                }
            }
        }
        return instance;
    }

    public ZenvovoChargerImpl() {
        super();
        TAG = getClass().getSimpleName();
    }

    @Override
    public ZenvovoPayParams GetPayParams() {
        return zenvovoPayParams;
    }

    @Override
    public void pay(Activity act, ZenvovoPayParams zenvovoParams, IZenvovoPayCallBack callBack) {


        // Stored before posting so the pay listener in ZenvovoActivityStubImpl can read it; a
        // second pay before the first result replaces it.
        zenvovoPayParams = zenvovoParams;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 支付信息 bundle key 参数配置
                 * ORDER_STRING 订单号
                 * PAY_ITEM_NAME  商品名称
                 * PAY_ITEM_STRING  商品id
                 * MONEY  金额
                 */
                //设置支付参数
                String order = zenvovoParams.getmBundle().getString("ORDER_STRING");
                String goodsName = zenvovoParams.getmBundle().getString("PAY_ITEM_NAME");
                String goodsId = zenvovoParams.getmBundle().getString("PAY_ITEM_STRING");
                // Bundle.getFloat gives 0.0f when MONEY is missing or not a float.
                Float amount = zenvovoParams.getmBundle().getFloat("MONEY");
                /**
                 * 角色信息
                 */
                ZenvovoRoleInfo role = zenvovoParams.getmRoleInfo();
                final PayParams params = new PayParams();

                params.setRoleId(role.getRoleId());
                params.setRoleName(role.getRoleName());
                params.setServerId(role.getServerId());
                params.setServerName(role.getServerName());
                // A null or empty VIP level is sent as "1".
                params.setVipLevel(TextUtils.isEmpty(role.getVipLevel())?"1":role.getVipLevel());
                params.setProductId(goodsId);
                params.setProductName(goodsName);
                params.setProductdesc(goodsName);
                // Widening keeps float rounding: 6.0f stays 6.0, but 0.1f becomes
                // 0.10000000149011612.
                params.setPrice(amount.doubleValue());
                params.setCpOrderId(order);

                //发起支付
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        USDK.manager(act).pay(params);
                    }
                });

                Log.e(TAG, "@@@@order:" + order + ",goodsName:" + goodsName + ",goodsId:"
                        + "" + ",ServerName:" + role.getServerName() + ",roleName:" + role.getRoleName() + ",roleId:" + role.getRoleId());
            }
        });


    }

    /**
     * This Context overload does nothing.
     */
    @Override
    public void pay(Context context, ZenvovoPayParams params) {
    }
}
