/*
 * Sends analytics records to a URL from the submit configuration, driven by two event-bus
 * triggers: a switch event that sends a one-time activation record, and data events that send
 * role-creation, login and payment records. Each record is a flat string map, signed last, and
 * posted by doSubmit; an offline device, a null or non-ok response or bad JSON schedules a retry
 * through repeatSubmit on a Handler. Retries repeat every repeatTimeLong until lifeTimeLong has
 * passed since the record's own time field, and each incoming event may overwrite both intervals
 * from the configuration.
 */
package com.fenmetix.supersdk.plugin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenmetix.libopensdk.util.SharedPrefsUtil;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.event.SubmitSwitchEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.libsupersdk.util.EncryptUtil;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.supersdk.common.BigDataKey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitBigData {

    private static final String LIFE_TIME_KEY = "life_time";
    private static final String REPEAT_TIME_KEY = "repeat_time";
    /**
     * Defaults in milliseconds: a record may be retried for 10 minutes, once every 60 seconds.
     */
    private static final long LIFE_TIME = 10 * 60 * 1000;
    private static final long RETRY_PERIOD = 60 * 1000;
    private long lifeTimeLong = LIFE_TIME;
    private long repeatTimeLong = RETRY_PERIOD;

    /**
     * Bound to the looper of the constructing thread, so delayed retries run on that thread.
     */
    private Handler handler = new Handler();

    public SubmitBigData() {
        // Registration only happens on the main thread; an instance built elsewhere receives no
        // events.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Subscribe
    public void activation(SubmitSwitchEvent submitSwitchEvent) {
        // Once a successful activation report has stored this flag, every later switch event is
        // skipped.
        boolean isActive = SharedPrefsUtil.getBoolean(DataManager.getInstance().getActivity(), "submitData", BigDataKey.SP_IS_ACTIVATION, false);
        if (isActive) {
            LogUtil.d("已经上报过首次激活，不再上报");
        } else {
            Map<String, String> configuration = DataHelper.instance().getSubmitConfig();
            if (configuration == null || configuration.isEmpty()) {
                return;
            }

            String realTimeSwitch = configuration.get("submit_realtime_switch");
            // Boolean.parseBoolean is false for null or anything but a case-insensitive "true", so
            // a missing switch key also stops the report.
            if (!Boolean.parseBoolean(realTimeSwitch)) {
                return;
            }

            String url = configuration.get("submit_url");
            String lifeTime = configuration.get(LIFE_TIME_KEY);
            String repeatTime = configuration.get(REPEAT_TIME_KEY);
            // Configured values are in seconds and scaled to milliseconds, e.g. "600" becomes
            // 600000; a non-numeric value makes Long.parseLong throw.
            if (!TextUtils.isEmpty(lifeTime)) {
                lifeTimeLong = Long.parseLong(lifeTime) * 1000;
            }
            if (!TextUtils.isEmpty(repeatTime)) {
                repeatTimeLong = Long.parseLong(repeatTime) * 1000;
            }

            Map<String, String> params = new HashMap<>();
            params.put(BigDataKey.DEVICE_ID, DataManager.getInstance().getDeviceId());
            params.put(BigDataKey.TIME, String.valueOf(System.currentTimeMillis()));
            params.put(BigDataKey.CHANNEL, DataManager.getInstance().getAppChannelId());
            params.put(BigDataKey.APP_VERSION_NAME, DataManager.getInstance().getAppVersionName());
            params.put(BigDataKey.TYPE, BigDataKey.ACTIVATION);
            // The sign covers every field put before it and is added last, so any field put after
            // this line would not be signed.
            params.put(BigDataKey.SIGN, EncryptUtil.generateSign(params, "SIGN_KEY_PLACEHOLDER"));

            doSubmit(params, url, true);
        }
    }

    @Subscribe
    public void submitData(SubmitDataEvent submitDataEvent) {
        Map<String, String> params = submitDataEvent.getData();
        Map<String, String> configuration = DataHelper.instance().getSubmitConfig();

        // Unlike the activation path, an empty but non-null configuration gets here and is treated
        // as switch off.
        if (configuration != null) {
            String realTimeSwitch = configuration.get("submit_realtime_switch");
            String lifeTime = configuration.get(LIFE_TIME_KEY);
            String repeatTime = configuration.get(REPEAT_TIME_KEY);
            if (!TextUtils.isEmpty(lifeTime)) {
                lifeTimeLong = Long.parseLong(lifeTime) * 1000;
            }
            if (!TextUtils.isEmpty(repeatTime)) {
                repeatTimeLong = Long.parseLong(repeatTime) * 1000;
            }

            if (Boolean.parseBoolean(realTimeSwitch)) {
                String url = configuration.get("submit_url");
                // Only ext values exactly equal to CreateRole, login or Pay produce a record; any
                // other value, or no ext key, sends nothing.
                if (params.containsKey("ext")) {
                    if (params.get("ext").equals("CreateRole")) {
                        Map<String, String> createRole = getRealTimeData(params, "CreateRole");
                        doSubmit(createRole, url, false);
                    } else if (params.get("ext").equals("login")) {
                        Map<String, String> login = getRealTimeData(params, "login");
                        doSubmit(login, url, false);
                    } else if (params.get("ext").equals("Pay")) {
                        Map<String, String> pay = getRealTimeData(params, "Pay");
                        doSubmit(pay, url, false);
                    }
                }
            } else {
                LogUtil.d("大数据实时上报开关关闭");
            }
        } else {
            LogUtil.d("实时上报，初始化未请求到开关配置");
        }
    }

    /**
     * Copies zoneId and roleId from the event map, plus orderId and orderAmount for payments; a
     * key missing from the event is stored as a null value.
     */
    private Map<String, String> getRealTimeData(Map<String, String> params, String type) {
        Map<String, String> bigData = new HashMap<>();
        bigData.put(BigDataKey.ZONE, params.get("zoneId"));
        if ("CreateRole".equals(type)) {
            bigData.put(BigDataKey.TYPE, BigDataKey.REGIST);
        } else if ("login".equals(type)) {
            bigData.put(BigDataKey.TYPE, BigDataKey.LOGIN);
        } else if ("Pay".equals(type)) {
            bigData.put(BigDataKey.TYPE, BigDataKey.PAY);
            bigData.put(BigDataKey.ORDERID, params.get("orderId"));
            bigData.put(BigDataKey.AMOUNT, params.get("orderAmount"));
        }

        bigData.put(BigDataKey.SUPERSDKUID, DataManager.getInstance().getCurUID());
        bigData.put(BigDataKey.CHANNEL, DataManager.getInstance().getAppChannelId());
        bigData.put(BigDataKey.DEVICE_ID, DataManager.getInstance().getDeviceId());
        String reyunDeviceId = DataHelper.instance().getDataByKey("reyun_deviceid");
        // ry_device_id prefers the stored reyun_deviceid value and falls back to DataManager's own
        // ID when that is empty.
        if (TextUtils.isEmpty(reyunDeviceId)) {
            bigData.put("ry_device_id", DataManager.getInstance().getRyDeviceId());
        } else {
            bigData.put("ry_device_id", reyunDeviceId);
        }
        bigData.put(BigDataKey.PLAYER_ID, params.get("roleId"));
        bigData.put(BigDataKey.APPID, DataManager.getInstance().getAppId());
        // ctime and time share one timestamp; repeatSubmit later reads time as the record's
        // creation time.
        long currentTimeMillis = System.currentTimeMillis();
        bigData.put(BigDataKey.CTIME, String.valueOf(currentTimeMillis));
        bigData.put(BigDataKey.TIME, String.valueOf(currentTimeMillis));

        String sign = EncryptUtil.generateSign(bigData, "SIGN_KEY_PLACEHOLDER");
        bigData.put(BigDataKey.SIGN, sign);

        return bigData;
    }

    private void doSubmit(Map<String, String> params, String url, boolean isActivation) {
        // Offline goes straight to the retry schedule without sending a request.
        if (!HttpManager.isOnline(DataManager.getInstance().getActivity())) {
            repeatSubmit(params, url, isActivation);
            return;
        }

        HttpManager.doSubmitRequest(DataManager.getInstance().getActivity(), url, params, null, new IHttpListener() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    LogUtil.d("Response Body: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // Only a status of exactly "ok" counts as success; a missing status key
                        // makes getString throw JSONException, which also retries.
                        if (TextUtils.isEmpty(status) || !"ok".equals(status)) {
                            LogUtil.d("实时上报数据失败！");
                            repeatSubmit(params, url, isActivation);
                        } else {
                            LogUtil.d("实时上报数据成功！");
                            if (isActivation) {
                                LogUtil.d("首次激活上报数据成功！");
                                SharedPrefsUtil.putBoolean(DataManager.getInstance().getActivity(), "submitData", BigDataKey.SP_IS_ACTIVATION, true);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e("Response Json Decode Error.", e.getMessage());
                        LogUtil.d("实时上报数据失败——>Json Decode Error！");
                        repeatSubmit(params, url, isActivation);
                    }

                } else {
                    LogUtil.d("实时上报数据失败——>response is null!");
                    repeatSubmit(params, url, isActivation);
                }
            }

            @Override
            public void onCancelled() {
                LogUtil.d("实时上报数据失败——>onCancelled！");
            }
        });
    }

    private void repeatSubmit(final Map<String, String> params, final String url, final boolean isActivation) {
        // The time field is set once when the record is built and resubmissions reuse the same
        // map, so age keeps growing. With the defaults and immediate failures, attempts run at 0,
        // 60, … 600 s; the failure at 600 s finds the record too old and schedules nothing, giving
        // about ten retries.
        long reportTime = Long.parseLong(params.get(BigDataKey.TIME));
        if (System.currentTimeMillis() < reportTime + lifeTimeLong) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("重新上传实时数据");
                    doSubmit(params, url, isActivation);
                }
            }, repeatTimeLong);
        }
    }

}
