package com.fenmetix.libsupersdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration from the server (submit and SDK config) and values plugins share by key.
 */
public class DataHelper {
    private static final DataHelper instance = new DataHelper();

    private Map<String, String> submitConfig;
    private Map<String, String> sdkConfig;
    private final Map<String, String> keyData = new HashMap<>();

    public static DataHelper instance() {
        return instance;
    }

    public Map<String, String> getSubmitConfig() {
        return submitConfig;
    }

    public void setSubmitConfig(Map<String, String> submitConfig) {
        this.submitConfig = submitConfig;
    }

    public void setSdkConfig(Map<String, String> sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * The value set with setKeyData; null when none is set.
     */
    public String getDataByKey(String key) {
        return keyData.get(key);
    }

    public void setKeyData(String key, String value) {
        keyData.put(key, value);
    }
}
