/*
 * Sends one named analytics event to both AppsFlyer and Firebase Analytics per call, chosen by an
 * integer code from InAppEventType. The varargs trackEvent builds an AppsFlyer event map and a
 * Firebase Bundle that hold the same key and value. It then logs the event to AppsFlyer first and
 * to Firebase second. The overload without extra values forwards a null argument array. No state
 * is kept between calls, and only the login-result and purchase-amount events read a string from
 * the caller.
 */
package com.ky.com.usdk.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static helpers; each call fetches the AppsFlyer singleton and the Firebase
 * instance for the given Context instead of keeping them in fields.
 */
public class AppLogUtils {

    /**
     * For events that carry no extra value. The cast makes the varargs array itself null, not an
     * array holding one null, so this form must not be used for EVENT_LOGIN_FINISH or
     * EVENT_PURCHASE_AMOUNT, whose cases read arg[0].
     */
    public static void trackEvent(Context context,int eventType){
        trackEvent(context,eventType,(String[]) null);
    }


    // arg[0] is read by EVENT_LOGIN_FINISH and EVENT_PURCHASE_AMOUNT
    public static void trackEvent(Context context, int eventType, String... arg){
        // Debug trace to standard output; it runs before the switch, so it is printed even for
        // codes that match no case.
        System.out.println("trackEvent:eventType:" + eventType+"&arg:"+arg);
        // A new map and Bundle are built per call, so values from one event never carry into the
        // next; each case fills both with the same key, usually the constant's own name, and the
        // same text.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        Bundle dic = new Bundle();
        // There is no default branch: a code outside 1 to 25 matches nothing, and nothing is
        // logged to either service, with no error raised.
        switch (eventType) {
            // Each case follows the same order, AppsFlyer with the map and then Firebase with the
            // Bundle; for example code 1 sends an event named Open to both, keyed EVENT_APP_OPEN.
            case InAppEventType.EVENT_APP_OPEN:
                eventValue.put("EVENT_APP_OPEN", "app开启");
                AppsFlyerLib.getInstance().logEvent(context, "Open", eventValue);
                dic.putString("EVENT_APP_OPEN","app开启");
                FirebaseAnalytics.getInstance(context).logEvent("Open", dic);
                break;
            case InAppEventType.EVENT_SPLASH_SCREEN:
                eventValue.put("EVENT_SPLASH_SCREEN", "开启闪屏进程");
                // The two services get different names here: AppsFlyer receives Splash Screen with
                // a space while Firebase receives Splash, so reports for this step must be matched
                // by code, not by event name.
                AppsFlyerLib.getInstance().logEvent(context, "Splash Screen", eventValue);
                dic.putString("EVENT_SPLASH_SCREEN","开启闪屏进程");
                FirebaseAnalytics.getInstance(context).logEvent("Splash", dic);
                break;
            case InAppEventType.EVENT_CHECK_SOURCE:
                eventValue.put("EVENT_CHECK_SOURCE", "进入资源检查");
                AppsFlyerLib.getInstance().logEvent(context, "Check_Source", eventValue);
                dic.putString("EVENT_CHECK_SOURCE","进入资源检查");
                FirebaseAnalytics.getInstance(context).logEvent("Check_Source", dic);
                break;
            case InAppEventType.EVENT_INIT_LOAD:
                eventValue.put("EVENT_INIT_LOAD", "开启初始化加载");
                AppsFlyerLib.getInstance().logEvent(context, "Initial_Loading", eventValue);
                dic.putString("EVENT_INIT_LOAD","开启初始化加载");
                FirebaseAnalytics.getInstance(context).logEvent("Initial_Loading", dic);
                break;
            case InAppEventType.EVENT_INIT_FINISH:
                eventValue.put("EVENT_INIT_FINISH", "初始化加载完成");
                AppsFlyerLib.getInstance().logEvent(context, "Completed_Initial_Loading", eventValue);
                dic.putString("EVENT_INIT_FINISH","初始化加载完成");
                FirebaseAnalytics.getInstance(context).logEvent("Completed_Initial_Loading", dic);
                break;
            case InAppEventType.EVENT_REQUIRE_LOGIN:
                eventValue.put("EVENT_REQUIRE_LOGIN", "请求SDK登录");
                AppsFlyerLib.getInstance().logEvent(context, "Require_Login", eventValue);
                dic.putString("EVENT_REQUIRE_LOGIN","请求SDK登录");
                FirebaseAnalytics.getInstance(context).logEvent("Require_Login", dic);
                break;
            case InAppEventType.EVENT_LOGIN_FINISH:
                eventValue.put("EVENT_LOGIN_FINISH", "获取SDK登录结果");
                // arg[0] is the only caller-supplied value in this case and is stored under
                // isLoginSuccess as a string in both payloads; the caller must pass at least one
                // argument, e.g. trackEvent(ctx, EVENT_LOGIN_FINISH, "true"), and any further
                // arguments are ignored.
                eventValue.put("isLoginSuccess",arg[0]);
                AppsFlyerLib.getInstance().logEvent(context, "Obtain_Login_Result", eventValue);
                dic.putString("EVENT_LOGIN_FINISH","获取SDK登录结果");
                dic.putString("isLoginSuccess",arg[0]);
                FirebaseAnalytics.getInstance(context).logEvent("Obtain_Login_Result", dic);
                break;

            case InAppEventType.EVENT_ANNOUNCEMENT:
                eventValue.put("EVENT_ANNOUNCEMENT", "进入公告页面");
                AppsFlyerLib.getInstance().logEvent(context, "Announcement", eventValue);
                dic.putString("EVENT_ANNOUNCEMENT","进入公告页面");
                FirebaseAnalytics.getInstance(context).logEvent("Announcement", dic);
                break;
            case InAppEventType.EVENT_SELECT_SERVER:
                eventValue.put("EVENT_SELECT_SERVER", "进入选服界面");
                AppsFlyerLib.getInstance().logEvent(context, "Select_Server", eventValue);
                dic.putString("EVENT_SELECT_SERVER","进入选服界面");
                FirebaseAnalytics.getInstance(context).logEvent("Select_Server", dic);
                break;
            case InAppEventType.EVENT_CREATE_ROLE:
                eventValue.put("EVENT_CREATE_ROLE", "创建角色（取名画面弹出）");
                AppsFlyerLib.getInstance().logEvent(context, "Create_Role", eventValue);
                dic.putString("EVENT_CREATE_ROLE","创建角色（取名画面弹出）");
                FirebaseAnalytics.getInstance(context).logEvent("Create_Role", dic);
                break;
            case InAppEventType.EVENT_LOADING:
                eventValue.put("EVENT_LOADING", "开始各种资源加载");
                AppsFlyerLib.getInstance().logEvent(context, "res_Loading", eventValue);
                dic.putString("EVENT_LOADING","开始各种资源加载");
                FirebaseAnalytics.getInstance(context).logEvent("res_Loading", dic);
                break;
            case InAppEventType.EVENT_START_GAME:
                eventValue.put("EVENT_START_GAME", "进入游戏");
                AppsFlyerLib.getInstance().logEvent(context, "Start_Game", eventValue);
                dic.putString("EVENT_START_GAME","进入游戏");
                FirebaseAnalytics.getInstance(context).logEvent("Start_Game", dic);
                break;

            // Level milestones are fixed steps, 5 to 30 by fives and then 40 and 50. Each step is
            // a separate code, so a level between steps needs no call. A new milestone needs both
            // a constant in InAppEventType and a case here.
            case InAppEventType.EVENT_LEVEL_5:
                eventValue.put("EVENT_LEVEL_5", "玩家等级达到5级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_5", eventValue);
                dic.putString("EVENT_LEVEL_5","玩家等级达到5级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_5", dic);
                break;
            case InAppEventType.EVENT_LEVEL_10:
                eventValue.put("EVENT_LEVEL_10", "玩家等级达到10级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_10", eventValue);
                dic.putString("EVENT_LEVEL_10","玩家等级达到10级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_10", dic);
                break;
            case InAppEventType.EVENT_LEVEL_15:
                eventValue.put("EVENT_LEVEL_15", "玩家等级达到15级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_15", eventValue);
                dic.putString("EVENT_LEVEL_15","玩家等级达到15级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_15", dic);
                break;
            case InAppEventType.EVENT_LEVEL_20:
                eventValue.put("EVENT_LEVEL_20", "玩家等级达到20级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_20", eventValue);
                dic.putString("EVENT_LEVEL_20","玩家等级达到20级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_20", dic);
                break;
            case InAppEventType.EVENT_LEVEL_25:
                eventValue.put("EVENT_LEVEL_25", "玩家等级达到25级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_25", eventValue);
                dic.putString("EVENT_LEVEL_25","玩家等级达到25级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_25", dic);
                break;
            case InAppEventType.EVENT_LEVEL_30:
                eventValue.put("EVENT_LEVEL_30", "玩家等级达到30级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_30", eventValue);
                dic.putString("EVENT_LEVEL_30","玩家等级达到30级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_30", dic);
                break;
            case InAppEventType.EVENT_LEVEL_40:
                eventValue.put("EVENT_LEVEL_40", "玩家等级达到40级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_40", eventValue);
                dic.putString("EVENT_LEVEL_40","玩家等级达到40级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_40", dic);
                break;
            case InAppEventType.EVENT_LEVEL_50:
                eventValue.put("EVENT_LEVEL_50", "玩家等级达到50级");
                AppsFlyerLib.getInstance().logEvent(context, "Lvl_50", eventValue);
                dic.putString("EVENT_LEVEL_50","玩家等级达到50级");
                FirebaseAnalytics.getInstance(context).logEvent("Lvl_50", dic);
                break;

            // The purchase cases follow a payment through button click, payment page, status,
            // success and amount, each logged only when the caller reports that stage.
            case InAppEventType.EVENT_CLICK_PURCHASE:
                eventValue.put("EVENT_CLICK_PURCHASE", "玩家点击购买（付费）");
                AppsFlyerLib.getInstance().logEvent(context, "Click_Purchase_Button", eventValue);
                dic.putString("EVENT_CLICK_PURCHASE","玩家点击购买（付费）");
                FirebaseAnalytics.getInstance(context).logEvent("Click_Purchase_Button", dic);
                break;
            case InAppEventType.EVENT_PURCHASE_PAGE:
                eventValue.put("EVENT_PURCHASE_PAGE", "拉起支付");
                AppsFlyerLib.getInstance().logEvent(context, "Purchase_Page", eventValue);
                dic.putString("EVENT_PURCHASE_PAGE","拉起支付");
                FirebaseAnalytics.getInstance(context).logEvent("Purchase_Page", dic);
                break;
            case InAppEventType.EVENT_PURCHASE_STATUS:
                // The value is the literal success on every call; no caller argument is read, so
                // the event records only that a status was reported.
                eventValue.put("EVENT_PURCHASE_STATUS", "success");
                AppsFlyerLib.getInstance().logEvent(context, "Purchase_Status", eventValue);
                dic.putString("EVENT_PURCHASE_STATUS","success");
                FirebaseAnalytics.getInstance(context).logEvent("Purchase_Status", dic);
                break;
            case InAppEventType.EVENT_PURCHASE_SUCCESS:
                eventValue.put("EVENT_PURCHASE_SUCCESS", "充值成功");
                AppsFlyerLib.getInstance().logEvent(context, "Purchase_Success", eventValue);
                dic.putString("EVENT_PURCHASE_SUCCESS","充值成功");
                FirebaseAnalytics.getInstance(context).logEvent("Purchase_Success", dic);
                break;
            case InAppEventType.EVENT_PURCHASE_AMOUNT:
                // The amount is arg[0] passed through unchanged as a string, e.g. "4.99", and
                // stored under EVENT_PURCHASE_AMOUNT itself with no description beside it; no
                // currency or revenue key is added to either payload.
                eventValue.put("EVENT_PURCHASE_AMOUNT", arg[0]);
                AppsFlyerLib.getInstance().logEvent(context, "Purchase_Amount", eventValue);
                dic.putString("EVENT_PURCHASE_AMOUNT",arg[0]);
                FirebaseAnalytics.getInstance(context).logEvent("Purchase_Amount", dic);
                break;
        }
    }
}
