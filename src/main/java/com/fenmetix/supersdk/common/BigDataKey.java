/*
 * String constants shared by the analytics reporter: lowercase values are request parameter names,
 * and the uppercase event names are the values sent under TYPE.
 */
package com.fenmetix.supersdk.common;

public class BigDataKey {

    public static final String ZONE = "zone";
    /**
     * LOGIN, ACTIVATION, REGIST and PAY are event type values; REGIST is the type sent for role
     * creation.
     */
    public static final String LOGIN = "LOGIN";
    public static final String ACTIVATION = "ACTIVATION";
    public static final String REGIST = "REGIST";
    public static final String PAY = "PAY";
    public static final String TYPE = "type";
    public static final String SUPERSDKUID = "supersdkuid";
    public static final String CHANNEL = "channel";
    public static final String DEVICE_ID = "deviceid";
    public static final String AMOUNT = "amount";
    public static final String ORDERID = "orderid";
    public static final String APPID = "appid";
    public static final String TIME = "time";
    public static final String SIGN = "sign";
    public static final String CTIME = "ctime";
    public static final String PLAYER_ID = "playerid";
    public static final String BIG_APP_ID = "BIG_APP_ID";
    public static final String APP_VERSION_NAME = "appversionname";

    /**
     * A shared-preferences key, not a request field: it records that the first activation report
     * succeeded.
     */
    public static final String SP_IS_ACTIVATION = "isActivation";

}
