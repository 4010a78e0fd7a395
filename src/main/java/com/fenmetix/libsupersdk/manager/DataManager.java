/*
 * Holds process-wide SDK state in one lazily created instance: app credentials, manifest-driven
 * settings, request URLs, device identifiers, the logged-in user and a queue of pending HTTP
 * parameter maps. setMainActivity must come first, because initLocalConfig, initDeviceInfo and
 * initPlugin all read mActivity. initLocalConfig reads manifest metadata and build info,
 * initDeviceInfo gathers identifiers through DeviceUtil, and initPlugin hands each class found in
 * the plugin package to SuperContainer. The getters return whatever these steps stored, and reset
 * clears credentials and URLs while leaving device data and the user in place.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libsupersdk.sdk.SuperContainer;
import com.fenmetix.libsupersdk.util.AndroidUtil;
import com.fenmetix.libsupersdk.util.ClassUtil;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.libsupersdk.util.DeviceUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class DataManager {
    /**
     * Created on the first getInstance call; reset clears fields but keeps this same instance.
     */
    private static DataManager instance;

    /**
     * Relative path that initLocalConfig appends to the base URL to form loginReqUrl.
     */
    public static final String LOGIN_CHECK_URL = "user/loginIn";

    /**
     * Manifest metadata keys that initLocalConfig reads through AndroidUtil.getAppMetaData.
     */
    private static final String SDK_ID = "SSDK_SDKID";
    private static final String SDK_URL = "SSDK_SURL";
    private static final String SDK_CHANNEL = "SSDK_CHANNEL_ID";
    private static final String SDK_EXIT_DIALOG = "SSDK_EXIT_DIALOG";
    private static final String SDK_LOG = "SSDK_LOG";
    /**
     * Package scanned by initPlugin; each class found there is registered under its full name with
     * this prefix.
     */
    private static final String PLUGIN_PATH = "com.fenmetix.supersdk.plugin";

    /**
     * When this metadata is absent or empty, initLocalConfig treats remote config as enabled.
     */
    private static final String SDK_CONFIG_INFO_KEY = "SSDK_REMOTE_SDKCONFIG_ENABLE";

    private static final String SDK_VERSION = "SSDK_SDK_VERSION";
    private static final String SDK_INNER_VERSION = "SSDK_SDK_INNER_VERSION";
    private static final String FRAMEWORK_VERSION = "SSDK_FRAMEWORK_VERSION";

    /**
     * Fallback passed to the version metadata reads, and used when Build.MODEL or
     * Build.VERSION.RELEASE is empty.
     */
    private static final String DEFAULT_COMMON_VALUE = "unknown";

    private Bundle bundle = null;
    /**
     * Cleared by reset, but getCurUID does not read it and derives the id from userInfo instead.
     */
    private String curUID = "";
    private Activity mActivity = null;
    private String appId = null;
    private String appSecret = null;
    private String privateKey = null;
    private String initReqUrl = null;
    private String loginReqUrl = null;
    private String checkStatusReqUrl = null;
    private String bindReqUrl = null;
    /**
     * Defaults to "1" until setServerId is called; reset leaves it unchanged.
     */
    private String serverId = "1";
    private String loginType = "";
    private String sUrl = null;
    private boolean isLandScape = false;
    private String sdkId = null;
    private String channelId = null;
    private boolean hasExitDialog = false;
    private boolean enableRemoteSdkConfig = false;

    private String loginAppData = null;
    private UserInfo userInfo = null;
    private boolean isDebug = false;
    private String appVersionName = "";
    private String appVersionCode = "";
    private String osVersion = "";

    private String deviceId = "";
    private String ryDeviceId = "";
    private String ryImei = "";
    private String ryOaid = "";
    private String ryAndroidId = "";
    private String ryTz = "";
    private String ryMac = "";
    private String frameworkVersion = "";
    private String deviceVersion = "";
    private String sdkVersion = "";
    private String sdkInnerVersion = "";

    // 控制是否要显示开屏
    private boolean isSplashEnabled = true;

    private DataManager(){}

    /**
     * FIFO of HTTP parameter maps; a LinkedBlockingQueue built this way is unbounded, can be used
     * from several threads, and rejects null elements with NullPointerException.
     */
    private LinkedBlockingQueue<Map<String, Object>> httpParamsQueue = new LinkedBlockingQueue<>();

    /**
     * synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized DataManager getInstance(){
        if (instance == null){
            instance = new DataManager();
        }

        return instance;
    }

    public void setMainActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Stores the three credentials only; reset sets all three back to null.
     */
    public void init(String appId, String appSecret, String key) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.privateKey = key;
    }

    /**
     * Must run after setMainActivity, since the first line dereferences mActivity.
     */
    public void initLocalConfig() {
        Configuration config = mActivity.getResources().getConfiguration();
        // Only landscape and portrait change the flag; any other orientation value, such as
        // undefined, keeps the previous setting.
        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            this.isLandScape = true;
        }
        else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
            this.isLandScape = false;
        }

        sdkId = AndroidUtil.getAppMetaData(mActivity, SDK_ID);
        sUrl = AndroidUtil.getAppMetaData(mActivity, SDK_URL);
        // Plain concatenation with no separator, so the SSDK_SURL value needs a trailing slash; a
        // base ending in '/' gives that base followed by user/loginIn.
        loginReqUrl = sUrl + LOGIN_CHECK_URL;

        channelId = AndroidUtil.getAppMetaData(mActivity, SDK_CHANNEL);
        // Boolean.valueOf yields true only for the text true in any letter case; a missing value
        // or any other text gives false.
        hasExitDialog = Boolean.valueOf(AndroidUtil.getAppMetaData(mActivity, SDK_EXIT_DIALOG));

        appVersionCode = SuperSDK.getVersionCode();
        appVersionName = SuperSDK.getVersionName();
        frameworkVersion = AndroidUtil.getAppMetaData(mActivity,FRAMEWORK_VERSION,DEFAULT_COMMON_VALUE);
        sdkVersion = AndroidUtil.getAppMetaData(mActivity,SDK_VERSION,DEFAULT_COMMON_VALUE);
        sdkInnerVersion = AndroidUtil.getAppMetaData(mActivity,SDK_INNER_VERSION,DEFAULT_COMMON_VALUE);

        deviceVersion = android.os.Build.MODEL;
        osVersion = Build.VERSION.RELEASE;

        if (TextUtils.isEmpty(deviceVersion)){deviceVersion = DEFAULT_COMMON_VALUE;}
        if (TextUtils.isEmpty(osVersion)){osVersion = DEFAULT_COMMON_VALUE;}

        String remoteConfigEnable = AndroidUtil.getAppMetaData(mActivity,SDK_CONFIG_INFO_KEY);
        // Remote config is on by default: an empty or missing value enables it, while a set value
        // enables it only if it reads true, so false or no both disable it.
        if(TextUtils.isEmpty(remoteConfigEnable)){
            enableRemoteSdkConfig = true;
        }else {
            enableRemoteSdkConfig = Boolean.valueOf(remoteConfigEnable);
        }

        LogUtil.d("手机型号：" + android.os.Build.MODEL);
        LogUtil.d("设备品牌：" + android.os.Build.BRAND);
        LogUtil.d("系统版本：" + Build.VERSION.RELEASE);
        LogUtil.d("产品名称：" + Build.PRODUCT);
        LogUtil.d("设备版本号：" + Build.ID);
    }

    public void initDeviceInfo(){
        // Relies on mActivity, so setMainActivity must have been called first.
        deviceId = DeviceUtil.getDeviceId(mActivity, "SuperSDK");
        ryDeviceId = DeviceUtil.getRyDeviceId(mActivity);

        // The cached OAID is reused unless it is empty or the literal unknown; in either of those
        // cases the value from DeviceUtil.getRyDeviceId is used instead.
        String cachedOaid = DataHelper.instance().getDataByKey("ry_oaid");
        if (!TextUtils.isEmpty(cachedOaid) && !cachedOaid.equals("unknown")) {
            ryOaid = cachedOaid;
        }else {
            ryOaid = DeviceUtil.getRyDeviceId(mActivity);
        }

        ryImei = DeviceUtil.getRyDeviceId(mActivity);
        ryAndroidId = DeviceUtil.getAndroidId(mActivity);
        ryTz = DeviceUtil.getTimeZone();
        ryMac = DeviceUtil.getMac(mActivity);

        LogUtil.d("device_id:"+deviceId);
        LogUtil.d("ry_device_id:"+ryDeviceId);
        LogUtil.d("ryOaid:"+ryOaid);
        LogUtil.d("ryImei:"+ryImei);
        LogUtil.d("ryAndroidId:"+ryAndroidId);
        LogUtil.d("ryTz:"+ryTz);
        LogUtil.d("ryMac:"+ryMac);
    }

    /**
     * True only when a UserInfo is stored and it reports isOk; a stored but failed login counts as
     * logged out.
     */
    public boolean isLogin(){
        return userInfo != null && userInfo.isOk();
    }

    public String getCurUID() {
        // Returns an empty string, never null, when not logged in.
        return isLogin() ? userInfo.getSuperSDKUid() : "";
    }

    /**
     * Clears credentials, URLs, channel and flags, but keeps sdkId, device identifiers, version
     * info, userInfo, serverId, loginType, the activity, the bundle and queued HTTP params, so
     * isLogin can still return true afterwards.
     */
    public void reset() {
        appId = null;
        appSecret = null;
        privateKey = null;
        curUID = null;
        loginReqUrl = null;
        initReqUrl = null;
        checkStatusReqUrl = null;
        bindReqUrl = null;
        channelId = null;
        isLandScape = false;
        sUrl = null;
        hasExitDialog = false;
    }

    public void initPlugin() {
        // Each returned name is joined to PLUGIN_PATH with a dot, so a name Foo becomes
        // com.fenmetix.supersdk.plugin.Foo before SuperContainer initializes it, in array order.
        String[] classes = ClassUtil.getClassesOfPackage(mActivity.getApplication(), PLUGIN_PATH);

        for (String cls : classes) {
            SuperContainer.instance().initSdkClass(PLUGIN_PATH + "." + cls);
        }
    }

    public String getRyImei() {
        return ryImei;
    }

    public String getRyOaid() {
        return ryOaid;
    }

    public String getRyAndroidId() {
        return ryAndroidId;
    }

    public String getRyTz() {
        return ryTz;
    }

    public String getRyMac() {
        return ryMac;
    }

    public String getRyDeviceId() {
        return ryDeviceId;
    }

    public void setRyDeviceId(String ryDeviceId) {
        this.ryDeviceId = ryDeviceId;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    /**
     * Returns the same field as getLoginReqUrl.
     */
    public String getSdkReqUrl() {
        return loginReqUrl;
    }

    public String getInitReqUrl() {
        return initReqUrl;
    }

    public void setInitReqUrl(String initReqUrl) {
        this.initReqUrl = initReqUrl;
    }

    public String getCheckStatusReqUrl() {
        return checkStatusReqUrl;
    }

    public void setCheckStatusReqUrl(String checkStatusReqUrl) {
        this.checkStatusReqUrl = checkStatusReqUrl;
    }

    public String getBindReqUrl() {
        return bindReqUrl;
    }

    public void setBindReqUrl(String bindReqUrl) {
        this.bindReqUrl = bindReqUrl;
    }

    public String getSUrl() {
        return sUrl;
    }

    public void setSUrl(String sdkUrl) {
        this.sUrl = sdkUrl;
    }

    public String getLoginReqUrl() {
        return loginReqUrl;
    }

    public void setLoginReqUrl(String loginReqUrl) {
        this.loginReqUrl = loginReqUrl;
    }

    /**
     * Reflects the orientation at the last initLocalConfig call, not the current one.
     */
    public boolean isLandScape() {
        return isLandScape;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getLoginAppData() {
        return loginAppData;
    }

    public void setLoginAppData(String loginAppData) {
        this.loginAppData = loginAppData;
    }

    public String getAppChannelId() {
        return channelId;
    }

    public void setAppChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean hasExitDialog() {
        return hasExitDialog;
    }

    public void setHasExitDialog(boolean hasExitDialog) {
        this.hasExitDialog = hasExitDialog;
    }

    /**
     * Set only by initLocalConfig, so it stays false until that runs.
     */
    public boolean isEnableRemoteSdkConfig(){
        return this.enableRemoteSdkConfig;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Removes and returns the oldest queued map, or null when the queue is empty; callers can
     * check httpParamsQueueIsEmpty first or test the result for null.
     */
    public Map<String,Object> getHttpParams(){
        return this.httpParamsQueue.poll();
    }

    /**
     * Appends at the tail; passing a null map throws NullPointerException.
     */
    public void addHttpParamsQueue(Map<String,Object> params){
        this.httpParamsQueue.add(params);
    }

    public boolean httpParamsQueueIsEmpty(){
        return this.httpParamsQueue.isEmpty();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replacing or clearing this is what changes the results of isLogin and getCurUID.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    /**
     * Holds Build.MODEL, or unknown when it was empty at initLocalConfig.
     */
    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSdkInnerVersion() {
        return sdkInnerVersion;
    }
}
