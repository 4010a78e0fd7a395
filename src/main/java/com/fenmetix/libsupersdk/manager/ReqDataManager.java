/*
 * Builds the request bodies the SDK sends for login, account binding, bind status, init binding
 * and order checks. Each public builder puts its arguments into a fresh map under fixed keys and
 * passes it, with optional extra fields, to generateReqData. That method adds a common block of
 * device and app details, the app and channel ids, a signature over the data block and a
 * timestamp. The shared values are read from the DataManager singleton and DataHelper at call
 * time, so a request carries whatever those hold at that moment.
 */
package com.fenmetix.libsupersdk.manager;

import android.text.TextUtils;

import com.fenmetix.libsupersdk.model.AReqData;
import com.fenmetix.libsupersdk.util.AndroidUtil;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.libsupersdk.util.EncryptUtil;
import com.fenmetix.libsupersdk.util.MetaInfMd5Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReqDataManager {


    /**
     * Any token may be null; HashMap keeps the key with a null value.
     */
    public static AReqData generateLoginData(String sdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("sdk_uid", sdkUid);
        data.put("access_token", accessToken);
        data.put("refresh_token", refreshToken);
        return generateReqData(data, extra);
    }

    public static AReqData generateLoginBindData(String sdkUid, String supersdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("sdk_uid", sdkUid);
        data.put("supersdk_uid", supersdkUid);
        data.put("access_token", accessToken);
        data.put("refresh_token", refreshToken);
        return generateReqData(data, extra);
    }

    /**
     * Carries the same fields as generateLoginBindData plus bind_channel_id for the channel being
     * bound.
     */
    public static AReqData generateBindUserData(String bindChannelId, String supersdkUid, String sdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("bind_channel_id", bindChannelId);
        data.put("supersdk_uid", supersdkUid);
        data.put("sdk_uid", sdkUid);
        data.put("access_token", accessToken);
        data.put("refresh_token", refreshToken);
        return generateReqData(data, extra);
    }


    public static AReqData generateInitBindData(String appId, String channelId) {
        Map<String, String> data = new HashMap<>();
        data.put("app_id", appId);
        data.put("channel_id", channelId);
        // An empty map has the same effect as null here, because generateReqData attaches extra
        // only when it has entries.
        return generateReqData(data, Collections.<String, String>emptyMap());
    }

    /**
     * The parameter order differs from the order the keys are stored: bindChannelId comes first,
     * then appId.
     */
    public static AReqData generateBindUserStatus(String bindChannelId, String appId, String supersdkUid,
                                                  String accessToken, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("app_id", appId);
        data.put("bind_channel_id", bindChannelId);
        data.put("supersdk_uid", supersdkUid);
        data.put("access_token", accessToken);
        return generateReqData(data, extra);
    }

    public static AReqData generateCheckOrderData(String supersdkUid, String orderId, Map<String, String> extra) {
        Map<String, String> data = new HashMap<>();
        data.put("supersdk_uid", supersdkUid);
        data.put("order_id", orderId);
        return generateReqData(data, extra);
    }

    /**
     * Can also be called directly with custom fields. A null or empty data map is not set, so the
     * request keeps whatever data AReqData holds by default.
     */
    public static AReqData generateReqData(Map<String, String> data, Map<String, String> extra) {
        AReqData reqData = new AReqData() {
        };
        if (data != null && data.size() != 0) {
            reqData.setData(data);
        }
        Map<String, String> dataCommon = new HashMap<>();
        dataCommon.put("device_id", DataManager.getInstance().getDeviceId());
        // A stored reyun_deviceid takes precedence; DataManager's value is used only when it is
        // null or empty, both of which TextUtils.isEmpty covers.
        String reyunDeviceId = DataHelper.instance().getDataByKey("reyun_deviceid");
        if (TextUtils.isEmpty(reyunDeviceId)) {
            dataCommon.put("ry_device_id", DataManager.getInstance().getRyDeviceId());
        } else {
            dataCommon.put("ry_device_id", reyunDeviceId);
        }
        dataCommon.put("imei", DataManager.getInstance().getRyImei());
        dataCommon.put("oaid", DataManager.getInstance().getRyOaid());
        dataCommon.put("androidid", DataManager.getInstance().getRyAndroidId());
        dataCommon.put("tz", DataManager.getInstance().getRyTz());
        dataCommon.put("mac", DataManager.getInstance().getRyMac());
        dataCommon.put("device_version", DataManager.getInstance().getDeviceVersion());
        dataCommon.put("os_version", DataManager.getInstance().getOsVersion());
        dataCommon.put("framework_version", DataManager.getInstance().getFrameworkVersion());
        dataCommon.put("sdk_version", DataManager.getInstance().getSdkVersion());
        dataCommon.put("sdk_inner_version", DataManager.getInstance().getSdkInnerVersion());
        dataCommon.put("app_inner_version", DataManager.getInstance().getAppVersionCode());
        dataCommon.put("app_version", DataManager.getInstance().getAppVersionName());
        dataCommon.put("platform", "Android");
        // These three package fields are recomputed on every request from the Activity held by
        // DataManager.
        dataCommon.put("package_name", AndroidUtil.getPackageName(DataManager.getInstance().getActivity()));
        dataCommon.put("package_sign", AndroidUtil.getCertificateSHA1Fingerprint(DataManager.getInstance().getActivity()));
        dataCommon.put("package_meta_md5", MetaInfMd5Util.getMetaInfoMd5(DataManager.getInstance().getActivity()));
        reqData.setCommon(dataCommon);
        reqData.setAppId(DataManager.getInstance().getAppId());
        reqData.setAppChannelId(DataManager.getInstance().getAppChannelId());
        // Only the data map goes into the signature, together with the app secret. Common, extra
        // and time are set apart from it, so they are not covered, while any change to the data
        // fields changes the sign.
        reqData.setSign(EncryptUtil.generateSign(reqData.getData(), DataManager.getInstance().getAppSecret()));
        if (extra != null && extra.size() != 0) {
            reqData.setExtra(extra);
        }
        // Epoch milliseconds, taken last, after the signature.
        reqData.setTime(System.currentTimeMillis());
        return reqData;
    }

}
