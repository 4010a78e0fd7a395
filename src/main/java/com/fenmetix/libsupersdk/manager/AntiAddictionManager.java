/*
 * Runs a repeating anti-addiction heartbeat on a java.util.Timer as a process-wide singleton.
 * startHeart stores the period and starts the timer. Each tick builds a signed request from
 * DataManager values and sends it through HttpManager, and handleResponse then stops the
 * heartbeat, shows a limited number of toasts, or stops and reports logout. pauseHeart cancels the
 * timer but leaves isHeartbeat set, so resumeHeart can restart with the stored period. stopHeart
 * clears that flag, so resumeHeart does nothing after a stop.
 */
package com.fenmetix.libsupersdk.manager;

import android.text.TextUtils;

import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.libsupersdk.ui.UIManager;
import com.fenmetix.libsupersdk.util.EncryptUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷心跳，使用Timer实现
 */
public class AntiAddictionManager {

    /**
     * Stays 0 until startHeart is called, and resumeHeart will not restart while it is 0.
     */
    private long mPeriod = 0;//心跳间隔
    /**
     * Set by startTimer and cleared only by stopHeart. pauseHeart leaves it true, which lets
     * resumeHeart tell a pause apart from a stop.
     */
    private boolean isHeartbeat = false;//是否已开启心跳
    private static final String ANTI_ADDICTION_PATH = "/antiAddiction/one";
    private Timer timer;
    /**
     * With a value of 1, each distinct period value from the server produces at most one toast.
     */
    private int WARNING_TIMES = 1;//弹框提醒周期数（超过此次数不在弹框提醒）
    /**
     * Counts the toasts shown for each server period string. stopHeart clears it.
     */
    private Map<String, Integer> periodMap = new HashMap<>();

    private AntiAddictionManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and the JVM's class initialisation
     * creates exactly one instance.
     */
    private static class Holder {
        private static AntiAddictionManager manger = new AntiAddictionManager();
    }

    public static AntiAddictionManager getInstance() {
        return Holder.manger;
    }

    /**
     * The time is in milliseconds. Timer.schedule throws IllegalArgumentException when the period
     * is 0 or less.
     */
    public void startHeart(long time) {
        this.mPeriod = time;
        startTimer();
    }

    private void startTimer() {
        // Without this cancel, a second startHeart would leave two timers ticking. A cancelled
        // Timer cannot be scheduled again, which is why a new one is created.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        isHeartbeat = true;
        timer = new Timer();
        // A delay of 0 sends the first request at once, then repeats every mPeriod ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //AppServer 心跳请求地址
                String aUrl = DataManager.getInstance().getSUrl().replace("app", "v2/app") + ANTI_ADDICTION_PATH;
                Map<String, String> params = new HashMap<>();
                params.put("app_id", DataManager.getInstance().getAppId());
                params.put("supersdk_uid", DataManager.getInstance().getUserInfo().getSuperSDKUid());
                params.put("device_id", DataManager.getInstance().getDeviceId());
                params.put("channel_id", DataManager.getInstance().getAppChannelId());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                // The sign is computed after all other params are put, so any param added later is
                // not covered by it.
                params.put("sign", EncryptUtil.generateSign(params, DataManager.getInstance().getAppSecret()));
                HttpManager.doSubmitRequest(DataManager.getInstance().getActivity(), aUrl, params, null, new IHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled request is only logged, and the timer keeps ticking.
                        LogUtil.d("心跳上报失败，继续上报");
                    }
                });
            }
        }, 0, mPeriod);
    }

    private void handleResponse(String response) {
        if (response != null) {
            try {
                JSONObject resJSON = new JSONObject(response);
                // getString throws JSONException when a key is missing; that exception is caught
                // and logged below.
                String status = resJSON.getString("status");
                if (!TextUtils.isEmpty(status)) {
                    if ("ok".equals(status)) {
                        String switchFlag = resJSON.getString("switch");
                        if (!Boolean.parseBoolean(switchFlag)) {
                            stopHeart();
                        } else if (Boolean.parseBoolean(switchFlag)) {
                            String period = resJSON.getString("period");
                            if (!TextUtils.isEmpty(period)) {
                                // Example: period "30" first arrives and is stored with 1, showing
                                // a toast. The next "30" finds 1, which is not below 1, so no
                                // toast. A new "10" toasts once.
                                if (periodMap.containsKey(period)) {
                                    int count = periodMap.get(period);
                                    if (count < WARNING_TIMES) {
                                        periodMap.put(period, ++count);
                                        UIManager.getInstance().showCustomToast(resJSON.getString("msg"));
                                    }
                                } else {
                                    periodMap.put(period, 1);
                                    UIManager.getInstance().showCustomToast(resJSON.getString("msg"));
                                }
                            }
                        }
                    } else if ("fail".equals(status)) {
                        String error_no = resJSON.getString("error_no");
                        // This error stops the heartbeat and tells the game the user is logged
                        // out.
                        if (!TextUtils.isEmpty(error_no) && error_no.equals("22001")) {
                            LogUtil.d("玩家在线时间超时或该时间段不允许游戏");
                            stopHeart();
                            //通知CP退出游戏
                            UserSDKCallback.getInstance().logoutSuccess();
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e("心跳上报失败——>", e.getMessage());
            }
        } else {
            LogUtil.d("心跳上报失败——>response is null!");
        }
    }

    //结束心跳
    public void stopHeart() {
        // stopHeart still works after pauseHeart, because a pause leaves isHeartbeat true.
        if (timer != null && isHeartbeat) {
            timer.cancel();
            timer.purge();
            isHeartbeat = false;
            periodMap.clear();
        }
    }

    //暂停心跳
    public void pauseHeart() {
        // The period map is kept, so warnings already shown stay suppressed after a resume.
        if (timer != null && isHeartbeat) {
            timer.cancel();
            timer.purge();
        }
    }

    //恢复心跳
    public void resumeHeart() {
        // The restart sends a request immediately, because startTimer schedules with a delay of 0.
        if (timer != null && mPeriod != 0 && isHeartbeat) {
            startTimer();
        }
    }

}
