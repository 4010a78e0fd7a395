package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.isdk.IPaySDK;
import com.fenmetix.libsupersdk.isdk.IUserSDK;

/**
 * Holds the main plugin (manifest SSDK_SDKID) when it is a user and/or pay SDK. A plugin that
 * only listens on the bus leaves both empty.
 */
public class SDKContainer {
    private static SDKContainer instance = new SDKContainer();

    private IUserSDK userSDK;
    private IPaySDK paySDK;

    public static SDKContainer instance() {
        return instance;
    }

    public static void init(String sdkId) {
        SDKContainer container = new SDKContainer();
        Object sdk = SuperContainer.instance().initSdkClass(SuperContainer.PLUGIN_PATH + "." + sdkId);
        if (sdk instanceof IUserSDK) {
            container.userSDK = (IUserSDK) sdk;
        }
        if (sdk instanceof IPaySDK) {
            container.paySDK = (IPaySDK) sdk;
        }
        instance = container;
    }

    public IUserSDK getUserSDK() {
        return userSDK;
    }

    public IPaySDK getPaySDK() {
        return paySDK;
    }
}
