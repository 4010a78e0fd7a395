/*
 * Sends the results of channel SDK operations to the game as broadcasts limited to the app's own
 * package. Each method builds an Intent whose action GetActionUtil derives from one of the base
 * action strings, attaches its extras and sends it through the manager's activity, so that
 * activity must be set first. Init and login put code 200 directly on the intent, while payment
 * nests its fields in a Bundle under data.
 */
package com.ky.com.usdk.model;

import android.content.Intent;
import android.os.Bundle;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.GetActionUtil;

import org.json.JSONObject;

public class SendBroadcastTool {

    /**
     * These are public and not final, so reassigning one changes the action that every later
     * broadcast of that kind uses.
     */
    public static String ACTION_INIT = "com.ky.agent.action.init";
    public static String ACTION_LOGIN = "com.ky.agent.action.login";
    public static String ACTION_PAY = "com.ky.agent.action.pay";
    public static String ACTION_SDK_SWITCH_ACCOUNT = "com.ky.agent.action.sdk.switch.account";
    public static String ACTION_GAME_LOGOUT_SDK = "com.ky.agent.action.game.logout.sdk";
    public static String ACTION_EXIT_GAME = "com.ky.agent.action.exit.game";


    // 初始化成功
    public static void sendAgentInitSuccessBroadcast() {
        Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_INIT));
        // setPackage keeps the broadcast inside this application rather than letting other apps
        // receive it.
        intent.setPackage(UsdkManager.manager().activity.getPackageName());
        intent.putExtra("code", 200);
        UsdkManager.manager().activity.sendBroadcast(intent);
    }

    // 登陆成功
    public static void sendAgentLoginSuccessBroadcast(String msg) {
        Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_LOGIN));
        intent.setPackage(UsdkManager.manager().activity.getPackageName());
        intent.putExtra("code", 200);
        intent.putExtra("data", msg);
        UsdkManager.manager().activity.sendBroadcast(intent);
    }

    // 支付广播
    public static void sendAgentPayBroadcast(boolean isSuccess, PayParams gameOrder, JSONObject order, String msg) {
        Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_PAY));
        intent.setPackage(UsdkManager.manager().activity.getPackageName());
        Bundle carrier = new Bundle();
        // Payment results carry code 7 inside the bundle whatever isSuccess says; the success flag
        // tells the receiver the outcome.
        carrier.putInt("code", 7);
        carrier.putBoolean("success", isSuccess);
        // PayParams must be Serializable for this call to compile.
        carrier.putSerializable("game_order", gameOrder);
        // The order must be non-null because toString is called on it.
        carrier.putString("usdk_order", order.toString());
        carrier.putString("msg", msg);
        intent.putExtra("data", carrier);
        UsdkManager.manager().activity.sendBroadcast(intent);

    }


    // 账号广播
    public static void sendAccountFromSdkBroadcast() {
        Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_SDK_SWITCH_ACCOUNT));
        intent.setPackage(UsdkManager.manager().activity.getPackageName());
        UsdkManager.manager().activity.sendBroadcast(intent);

    }

    // 注销广播
    public static void sendLogoutFromGameBroadcast() {
        Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_GAME_LOGOUT_SDK));
        intent.setPackage(UsdkManager.manager().activity.getPackageName());
        UsdkManager.manager().activity.sendBroadcast(intent);

    }


    // 退出游戏
    public static void sendExitGameBroadcast() {
        Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_EXIT_GAME));
        intent.setPackage(UsdkManager.manager().activity.getPackageName());
        UsdkManager.manager().activity.sendBroadcast(intent);
    }


}
