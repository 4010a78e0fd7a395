/*
 * Turns the channel layer's broadcasts into calls on the game's callbacks. One shared instance
 * holds six receivers: init, login, pay, switch account, game logout and exit game. resetCallBack
 * registers them on the application context, so it must run after UsdkManager.manager().activity
 * is set. A login is verified by LoginNetUtils before it is stored in the static MemInfo.info and
 * passed to the game, and a payment is checked by QueryPayNetUtils with one delayed retry. Logout
 * and switch account clear MemInfo.info and the current role before they notify the game.
 */
package com.ky.com.usdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.ky.com.usdk.analytics.AppLogUtils;
import com.ky.com.usdk.analytics.InAppEventType;
import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.LoginNetUtils;
import com.ky.com.usdk.netmodel.LogoutNetUtils;
import com.ky.com.usdk.netmodel.QueryPayNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.GetActionUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道回调广播处理
 */
public class AgentCallBack {


    private AgentCallBack() {

    }

    /**
     * Single eagerly created instance; unregistering in resetCallBack only matches receivers that
     * were registered from this same object's fields.
     */
    public static AgentCallBack agentCallBack = new AgentCallBack();


    BroadcastReceiver initBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.msg("lhq:jh初始化结果true");
            // bInit is set before the callback runs, so code reached from the game's init callback
            // already sees the SDK as initialised.
            UsdkManager.manager().bInit = true;
            UsdkManager.manager().getInitCallback().callback();
        }
    };

    BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {

                // The data extra must be a JSON string; a malformed value throws JSONException,
                // and the catch below starts a fresh login() instead of reporting an error.
                JSONObject jsonobject = new JSONObject(intent.getStringExtra("data"));
                Logger.msg("登录成功:" + jsonobject.toString());
                // The crash info is tagged with the channel uid before the server has checked the
                // login.
                YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(jsonobject.optString("uid") == null ? "0" : jsonobject.optString("uid"));
                System.out.println("test1接收登录成功:" + jsonobject.toString());
                // The server verifies the channel login, and the game receives the resulting
                // MemInfo rather than the raw channel JSON.
                new LoginNetUtils().setModel(jsonobject).dowork(context, new NetCallBack<MemInfo, NetResultCode>() {
                    @Override
                    public void onSuccess(final MemInfo info) {
                        try {
                            // An exception while dismissing the dialog is only printed, so the
                            // rest of the success path still runs.
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null crash context is treated as a setup error in the host
                        // application; the user sees a warning toast, but the login still
                        // completes.
                        if (YFCrashHandler.getInstance().getCrashContext() == null) {
                            Logger.msg("发现接入问题，未继承UsdkApplication");
                            ToastUtil.show(context, context.getString(MResource.getIdByName(context, "string", "ky_config_error2")));
                        }
                        info.setAgent(AgentAdapter.manager().getGameParam("agent"));
                        // The channel id comes from the saved channel_pid preference when there is
                        // one, otherwise from the agent's channel_id parameter; the logout and
                        // switch receivers use the same lookup.
                        info.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
                        // The session is stored globally before the game callback fires, so the
                        // logout and switch-account receivers can read it; they return early while
                        // it is null.
                        MemInfo.info = info;
                        ToastUtil.show(context, context.getString(MResource.getIdByName(context, "string", "ky_login_confirm")) + info.getPlayer_id());
                        Logger.msg("test1登录验证成功");
                        UsdkManager.manager().getLoginCallback().callbck(info);
                        UsdkManager.manager().loginResult(info.getIs_reg());
                        System.out.println("[game_sdk]sfxzc:" + info.getIs_reg());
                        UsdkManager.manager().showFloatView();
                    }

                    @Override
                    public void onFailure(NetResultCode error) {
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Code 455 adds a configuration-error toast on top of the generic failure
                        // messages below.
                        if (error.code == 455) {
                            ToastUtil.show(context, "登录错误" + error.code + ":" + context.getString(MResource.getIdByName(context, "string", "ky_config_error")));
                        }
                        Logger.msg("test1登录失败");
                        // This plain Toast appears only when Logger.DEBUG is false. The ToastUtil
                        // message below is shown in both cases.
                        if (!Logger.DEBUG) {
                            Toast.makeText(context, "登录失败：" + error.msg, Toast.LENGTH_SHORT).show();
                        }
                        ToastUtil.show(context, context.getString(MResource.getIdByName(context, "string", "ky_login_fail")) + error.msg);
                        // On failure MemInfo.info is left unchanged and the float view is hidden.
                        UsdkManager.manager().hideFloatView();
                    }
                });

            } catch (JSONException e) {
                // A bad payload restarts the login flow instead of failing, so the game's login
                // callback fires only after a later attempt succeeds.
                UsdkManager.manager().login();
            }
        }
    };


    BroadcastReceiver payBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The bundle carries success, game_order (the game's PayParams), usdk_order (a JSON
            // string) and msg; when success is false the payment is treated as cancelled and only
            // logged.
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle.getBoolean("success"))//已经支付
            {
                try {
                    final PayParams payParams = (PayParams) bundle.getSerializable("game_order");
                    String usdkOrderString = bundle.getString("usdk_order");
                    Logger.msg("msg:" + bundle.getString("msg"));

                    // The verification callbacks and the retry thread all read and update this one
                    // parsed order object.
                    final JSONObject usdk_order_json = new JSONObject(usdkOrderString);
                    //请求服务器验证支付成功
                    new QueryPayNetUtils().setModel(usdk_order_json).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
                        @Override
                        public void onSuccess(NetResultCode object) {
                            Logger.msg("支付验单请求结果:" + object);
                            // A verified payment reports success with the game's own cp order id,
                            // then tracks purchase-success and amount events; the price is turned
                            // into text by string concatenation.
                            UsdkManager.manager().getPayCallback().callback(true, payParams.getCpOrderId());
                            AppLogUtils.trackEvent(context, InAppEventType.EVENT_PURCHASE_SUCCESS);
                            AppLogUtils.trackEvent(context, InAppEventType.EVENT_PURCHASE_AMOUNT, payParams.getPrice() + "");

                        }

                        @Override
                        public void onFailure(NetResultCode error) {
                            Logger.msg("支付验单请求失败:" + error);
                            // The retry counter is kept inside the order JSON itself and defaults
                            // to 0.
                            int count = usdk_order_json.optInt("count", 0);

                            // 验单失败后延迟一秒重试一次
                            if (count < 1) {
                                // With count 0, a background thread waits one second, then on the
                                // UI thread raises count to 1 and re-broadcasts the order as paid.
                                // A failure seen with count 1 or more goes to the else branch
                                // instead.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The sleep runs on this worker thread, so the
                                            // one-second wait does not block the UI; runOnUiThread
                                            // needs UsdkManager.manager().activity to still be
                                            // set.
                                            sleep(1000);
                                            UsdkManager.manager().activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    int count = usdk_order_json.optInt("count", 0);

                                                    try {
                                                        usdk_order_json.put("count", count + 1);
                                                    } catch (JSONException e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    Logger.msg("count:" + count);
                                                    SendBroadcastTool.sendAgentPayBroadcast(true, payParams, usdk_order_json, "支付验单失败");
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }.start();
                            } else {

                                // Once the single retry has been used, the order is broadcast with
                                // success false and the failure message.
                                SendBroadcastTool.sendAgentPayBroadcast(false, payParams, usdk_order_json, "支付验单失败");
                            }
                        }
                    });

                } catch (JSONException e) {
                    // When the usdk_order string is malformed, the error is only printed and no
                    // pay callback reaches the game.
                    e.printStackTrace();
                }

            } else {
                //取消支付
                Logger.msg("取消支付");
            }
        }
    };


    /**
     * @see 游戏调用的SDK登出了账号
     * 调用SDK退出广播
     */
    BroadcastReceiver gameLogoutSdkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                PreferencesUtils.saveInitedStatus(false, context);
            }

            // With no session there is nothing to report, so a repeated logout broadcast does not
            // call the game twice; the inited status above is cleared either way.
            if (MemInfo.info == null) {
                return;
            }

            //退出登录 上报登出日志
            MemInfo memInfo = MemInfo.info;
            // The global session is cleared before the report starts, which uses the local copy;
            // dowork gets no callback, so the report's outcome is not awaited.
            MemInfo.info = null;
            new LogoutNetUtils().setModel(memInfo).dowork(context, null);

            UsdkManager.manager().role = null;
            memInfo.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
            // The game receives the session that just ended, with its channel id refreshed by the
            // same lookup the login path uses.
            UsdkManager.manager().getLogoutCallback().callbck(memInfo);

        }
    };

    /**
     * @see 游戏调用SDK切换 账号广播
     */
    BroadcastReceiver switchAccountBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                PreferencesUtils.saveInitedStatus(false, context);
            }

            if (MemInfo.info == null) {
                return;
            }
            // Same steps as the logout receiver, except that MemInfo.info is cleared after the
            // logout report starts and the switch-account callback is used.
            UsdkManager.manager().role = null;
            MemInfo memInfo = MemInfo.info;
            new LogoutNetUtils().setModel(memInfo).dowork(context, null);
            MemInfo.info = null;
            memInfo.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
            UsdkManager.manager().getSwitchAccountCallback().callback(memInfo);
        }

    };


    /**
     * @see 游戏调用SDK退出广播
     */
    BroadcastReceiver exitGameBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsdkManager.manager().getExitGameCallback().callback();
        }
    };


    /**
     * @see 解绑所有渠道的回调广播并重新注册
     */
    public void resetCallBack() {
        // All six unregister calls share one try. Android throws for a receiver that is not
        // registered, as on the first call, so the first throw skips the rest and only the log
        // line remains.
        try {
            UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(initBroadcastReceiver);
            UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(loginBroadcastReceiver);
            UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(payBroadcastReceiver);
            UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(switchAccountBroadcastReceiver);
            UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(gameLogoutSdkBroadcastReceiver);
            UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(exitGameBroadcastReceiver);
        } catch (Exception e) {
            Logger.msg("error broadcast");
        }

        // Unregistering first keeps repeated calls from stacking duplicate registrations. Each
        // receiver listens for one action, built by GetActionUtil from the activity and a
        // SendBroadcastTool constant.
        IntentFilter initBroadcastReceiverIntentFilter = new IntentFilter();
        initBroadcastReceiverIntentFilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_INIT));
        registerAppReceiver(initBroadcastReceiver, initBroadcastReceiverIntentFilter);


        IntentFilter loginBroadcastReceiverIntentFilter = new IntentFilter();
        loginBroadcastReceiverIntentFilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_LOGIN));
        registerAppReceiver(loginBroadcastReceiver, loginBroadcastReceiverIntentFilter);


        IntentFilter payBroadcastReceiverIntentFilter = new IntentFilter();
        payBroadcastReceiverIntentFilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_PAY));
        registerAppReceiver(payBroadcastReceiver, payBroadcastReceiverIntentFilter);

        IntentFilter switchAccountBroadcastReceiverIntentFilter = new IntentFilter();
        switchAccountBroadcastReceiverIntentFilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_SDK_SWITCH_ACCOUNT));
        registerAppReceiver(switchAccountBroadcastReceiver, switchAccountBroadcastReceiverIntentFilter);

        IntentFilter gameLogoutSdkBroadcastReceiverIntentFilter = new IntentFilter();
        gameLogoutSdkBroadcastReceiverIntentFilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_GAME_LOGOUT_SDK));
        registerAppReceiver(gameLogoutSdkBroadcastReceiver, gameLogoutSdkBroadcastReceiverIntentFilter);

        IntentFilter exitGameIntentFilter = new IntentFilter();
        exitGameIntentFilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_EXIT_GAME));
        registerAppReceiver(exitGameBroadcastReceiver, exitGameIntentFilter);
    }

    /**
     * Receivers are registered on the application context rather than the activity. On API 33
     * (TIRAMISU) and later, RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app;
     * older versions use the plain two-argument call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context appContext = UsdkManager.manager().activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }


}
