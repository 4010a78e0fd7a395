/*
 * Groups string keys and fixed values for the SDK's interface data, nested by topic so callers
 * write names like DataKeys.User.TOKEN. Every field is a compile-time constant, so callers
 * compiled against these fields get the literal copied in, and changing a value needs those
 * callers rebuilt. Several nested classes share the same string under different names, so a key
 * string alone does not tell which group it came from.
 */
package com.fenmetix.libopensdk.constant;

/**
 * 接口数据字段
 */
public class DataKeys {

    /**
     * OK and FAIL are result values rather than field names.
     */
    public static final String OK = "ok";

    public static final String FAIL = "fail";

    public static class User {

        public static final String INFO = "info";

        public static final String TOKEN = "token";

        public static final String OAUTH_TYPE = "oauth_type";

        public static final String OPEN_ID = "open_id";

        public static final String ACCESS_TOKEN = "access_token";

        public static final String ROLE_INFO = "role_info";
    }

    public static class Device {

        /**
         * Unlike its neighbour, this is a value to send, not a key.
         */
        public static final String ANDROID = "Android";

        public static final String DEVICE_ID = "device_id";
    }

    public static class Email {

        public static final String SECURITY = "security";

        /** 判断邮箱是否绑定 */
        public static final String BIND = "check_bind_mail";

        /**
         * The key string is "mail", not the constant's name.
         */
        public static final String CAPTCHA = "mail";

        public static final String ACCOUNT = "username";

        public static final String TARGET = "email_login";
    }

    public static class Mobile {

        public static final String COUNTRY = "country";

        /**
         * Equals Dynamic.MOBILE, since both hold "mobile".
         */
        public static final String PHONE_NUMBER = "mobile";

        public static final String PASSWORD = "password";

        public static final String CONTRACT_CHECKED = "contract_checked";

        /**
         * Same string as UI.BACK_BUTTON, so either constant matches the same entry.
         */
        public static final String BACK_BUTTON = "back_button";
    }

    public static class Captcha {

        /**
         * Same string as Email.SECURITY.
         */
        public static final String SECURITY = "security";

        public static final String TARGET = "target";

        public static final String TARGET_ID = "target_id";
    }

    public static class Dynamic {

        /**
         * Shares "target_id" with Captcha.TARGET_ID.
         */
        public static final String TARGET_ID = "target_id";

        public static final String TARGET = "mobile_login";

        public static final String MOBILE = "mobile";
    }

    public static class Contract {

        public static final String CHECK_STATUS = "check_status";
    }

    public static class UI {

        public static final String BACK_BUTTON = "back_button";

        public static final String CLOSE_BUTTON = "close_button";

        /**
         * SHORT and LONG are int flags, not keys; LONG is 0, so an int field that was never set
         * reads as LONG.
         */
        public static final int SHORT = 1;

        public static final int LONG = 0;
    }

    /**
     * These are values, not keys; each is capitalised, so a case-sensitive equals against a
     * lowercase string such as "google" will not match.
     */
    public static class AuthType {

        public static final String FACEBOOK = "Facebook";

        public static final String TWITTER = "Twitter";

        public static final String LINE = "Line";

        public static final String DYNAMIC = "Dynamic";

        public static final String ONE_KEY = "OneKey";

        public static final String EMAIL_CODE = "EmailCode";

        public static final String GOOGLE = "Google";

        public static final String ACCOUNT = "Account";
    }

    public static class Common {

        public static final String PLATFORM = "platform";

        public static final String PLATFORM_VERSION = "platform_version";

        public static final String VERSION = "version";

        public static final String PLATFORM_UID = "platform_uid";

        public static final String GRANT_APP = "grant_app";

        public static final String CHANNEL = "channel";

        public static final String SIGN = "sign";
    }

    public static class Payment {

        public static final String UID = "uid";

        public static final String APP_DATA = "app_data";

        public static final String CURRENCY = "currency";

        public static final String PRODUCT_AMOUNT = "product_amount";

        public static final String PRODUCT_ID = "product_id";

        public static final String PRODUCT_NAME = "product_name";

        /**
         * The order id is stored under the plain key "id".
         */
        public static final String ORDER_ID = "id";

        public static final String NOTIFY_URL = "notify_url";

        public static final String ORDER_INFO = "order_info";

        /**
         * GOOGLE_PLAY and MYCARD are values, not keys.
         */
        public static final String GOOGLE_PLAY = "GooglePlay";

        public static final String MYCARD = "MyCard";
    }

    public static class Action {

        /**
         * ADD and SWITCH are values, not keys.
         */
        public static final String ADD = "add";

        public static final String SWITCH = "switch";
    }
}
