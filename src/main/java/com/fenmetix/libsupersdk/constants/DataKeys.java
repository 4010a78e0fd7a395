/*
 * Defines the string names the SDK uses as keys, status values and function identifiers, as public
 * static final String constants in nested static classes grouped by topic. The classes hold no
 * state and no methods, so no call order applies and code only reads the constants. Each value is
 * a compile-time constant, so the Java compiler copies it into every class that uses it, and a
 * changed value reaches those callers only once they are recompiled. Several groups reuse the same
 * string, so code that shares one map or JSON object cannot rely on the group name to keep entries
 * apart.
 */
package com.fenmetix.libsupersdk.constants;

/**
 * 存放一些特殊常量。
 */
public class DataKeys {

	/**
	 * STATUS_OK and STATUS_FAIL are the only two status strings defined here; string comparison is
	 * exact and case-sensitive, so "OK" would not equal STATUS_OK.
	 */
	public static final String STATUS = "status";
	public static final String STATUS_OK = "ok";
	public static final String STATUS_FAIL = "fail";

	/**
	 * DATA holds "data", the same string as HttpParams.DATA and LoginInfo.DATA, so all three
	 * address one entry when used on the same map or JSON object.
	 */
	public static final String DATA = "data";
	public static final String JSON_DATA = "jsonData";
	public static final String EXTRA = "extra";

	/**
	 * CHANNEL_APPLICATION keeps its upper-case name as its value while APPLICATION_CONFIGURATION
	 * maps to lower snake case, so callers should use the constants rather than retype the
	 * strings.
	 */
	public static class ChannelApplication {
		public static final String CHANNEL_APPLICATION = "CHANNEL_APPLICATION";
		public static final String APPLICATION_CONFIGURATION = "application_configuration";
	}

	/**
	 * Both plugin keys use the constant name itself as their value, unlike most keys in this file,
	 * which are lower snake or camel case.
	 */
	public static class Plugin {
		public static final String UNITY_PLUGIN_CALLBACK = "UNITY_PLUGIN_CALLBACK";
		public static final String UNITY_OBJ = "UNITY_OBJ";
	}

	/**
	 * Matching is exact, so "Android" with a capital A and "unknown" in lower case must be
	 * compared as written here.
	 */
	public static class Device {
		public static final String ANDROID = "Android";
		public static final String UNKNOWN = "unknown";
		public static final String DEVICE_TYPE = "device_type";
		public static final String APP_LIST = "app_list";
		/**
		 * DEVICE_ID shares the value "device_id" with Common.DEVICE_ID, so either constant
		 * addresses the same key.
		 */
		public static final String DEVICE_ID = "device_id";
		/**
		 * 热云deviceid
		 */
		public static final String REYUN_DEVICEID = "reyun_deviceid";
		/**
		 * 热云的OAID
		 */
		public static final String RY_OAID = "ry_oaid";
		/**
		 * 热云传给游戏的设备唯一标识
		 */
		public static final String RY_DEVICE_ID = "ry_device_id";
		/**
		 * 热云传给游戏的设备唯一标识IMEI/MEID
		 */
		public static final String RY_SP_DEVICEID = "ry_imei";
	}

	public static class WindowFocusChanged {
		public static final String HAS_FOCUS = "has_focus";
	}

	public static class ConfigurationChanged {
		public static final String CONFIGURATION = "configuration";
	}

	/**
	 * REQUEST_CODE here and OnActivityResult.REQUEST_CODE are both "request_code", so if both sets
	 * of data go into one map, the later put replaces the earlier value.
	 */
	public static class RequestPermissionsResult {
		public static final String REQUEST_CODE = "request_code";
		public static final String PERMISSIONS = "permissions";
		public static final String GRANT_RESULTS = "grant_results";
	}

	/**
	 * NewIntent.INTENT_DATA and OnActivityResult.INTENT_DATA both hold "intent_data", so either
	 * constant reads the same entry.
	 */
	public static class NewIntent {
		public static final String INTENT_DATA = "intent_data";
	}

	public static class OnActivityResult {
		public static final String REQUEST_CODE = "request_code";
		public static final String RESULT_CODE = "result_code";
		public static final String INTENT_DATA = "intent_data";
	}

	/**
	 * TYPE here is "check_order", while LoginInfo.TYPE and PluginInfo.TYPE are both "type"; the
	 * constant name is the same but the key is not.
	 */
	public static class CheckOrder {
		public static final String TYPE = "check_order";
	}

	public static class HttpParams {
		public static final String CONTEXT = "context";
		public static final String URL = "url";
		public static final String DATA = "data";
		public static final String LISTENER = "listener";
	}

	/**
	 * Function values are matched by exact text, and a constant's name does not always match its
	 * value: RELEASE is "releaseSDK" and EXTEND_SDK is "extend_call", so search by value when
	 * tracing a lookup.
	 */
	public static class Function {
		public static final String INIT = "init";
		public static final String LOGIN = "login";
		public static final String ENTER_PLATFORM = "enterPlatform";
		public static final String PAY = "pay";
		public static final String LOGOUT = "logout";
		public static final String EXIT = "exit";
		public static final String CREATE = "create";
		public static final String START = "start";
		public static final String RESTART = "restart";
		public static final String RESUME = "resume";
		public static final String PAUSE = "pause";
		public static final String STOP = "stop";
		public static final String DESTROY = "destroy";
		public static final String ACTIVITY_RESULT = "activityResult";
		/**
		 * Only three values here carry an "on" prefix (CONFIGURATION_CHANGED, BACK_PRESSED and
		 * WINDOW_FOCUS_CHANGED); other lifecycle entries such as "resume" or "activityResult" do
		 * not.
		 */
		public static final String CONFIGURATION_CHANGED = "onConfigurationChanged";
		public static final String BACK_PRESSED = "onBackPressed";
		public static final String REALNAME_REGISTER = "realNameRegister";
		public static final String ANTIADDICTION_QUERY = "antiAddictionQuery";
		public static final String WINDOW_FOCUS_CHANGED = "onWindowFocusChanged";
		public static final String SWITCH_ACCOUNT = "switchAccount";
		public static final String OTHER_LOGIN = "otherLogin";
		public static final String SAVE_INSTANCE_STATE = "saveInstanceState";
		public static final String REQUEST_PERMISSIONS_RESULT = "requestPermissionsResult";
		public static final String NEW_INTENT = "newIntent";
		public static final String RESTORE_INSTANCE_STATE = "restoreInstanceState";
		public static final String SHOW_FLOAT_BUTTON = "showFloatButton";
		public static final String HIDE_FLOAT_BUTTON = "hideFloatButton";
		public static final String KEYDOWN = "keyDown";
		public static final String SUBMIT_DATA = "submitData";
		public static final String RELEASE = "releaseSDK";
		public static final String EXTEND_SDK = "extend_call";
	}

	public static class VerifyInfo {
		public static final String IS_DEBUG = "IS_DEBUG";
	}

	public static class ResultInfo {
		public static final String ACTION = "action";
		public static final String RES_DATA = "resData";
	}

	/**
	 * Positions are compared exactly and their case is not uniform: LEFT is "Left" with a capital
	 * while RIGHT is "right", so build position strings from these constants.
	 */
	public static class FloatPosition {
		public static final String TOP_LEFT = "topLeft";
		public static final String LEFT = "Left";
		public static final String BOTTOM_LEFT = "bottomLeft";
		public static final String TOP = "top";
		public static final String BOTTOM = "bottom";
		public static final String TOP_RIGHT = "topRight";
		public static final String RIGHT = "right";
		public static final String BOTTOM_RIGHT = "bottomRight";
	}

	/**
	 * APP_ID here is "appId", whereas User.APP_ID and Common.APP_ID are "app_id", so the two
	 * spellings address different entries.
	 */
	public static class InitInfo {
		public static final String APP_ID = "appId";
		public static final String APP_SECRET = "appSecret";
		public static final String PRIVATE_KEY = "privateKey";
		public static final String USERCALLBACK = "usercallback";
		public static final String PAYCALLBACK = "paycallback";
		public static final String GAME_OBJECT_FOR_USERCALLBACK = "game_object_for_usercallback";
		public static final String GAME_OBJECT_FOR_PAYCALLBACK = "game_object_for_paycallback";
	}

	/**
	 * SERVER_ID here is "serverID", which is a different key from Payment.SERVER_ID ("server_id").
	 */
	public static class LoginInfo {
		public static final String TYPE = "type";
		public static final String DATA = "data";
		public static final String LOGIN_REQURL = "loginReqUrl";
		public static final String SERVER_ID = "serverID";
	}

	public static class FloatButton {
		public static final String POSITION = "position";
	}

	public static class PluginInfo {
		public static final String TYPE = "type";
	}

	public static class ParamInfo {
		public static final String FUN_NAME = "funName";
		public static final String PARAM = "paramData";
	}

	/**
	 * These are snake-case strings ("realname_register", "antiaddiction_query") distinct from
	 * Function's camel-case "realNameRegister" and "antiAddictionQuery", so the two sets are not
	 * interchangeable.
	 */
	public static class Other {
		public static final String REALNAME_REGISTER = "realname_register";
		public static final String ANTIADDICTION_QUERY = "antiaddiction_query";
	}

	/**
	 * The ACTION_ constants mostly hold upper camel strings such as "CreateRole", the field keys
	 * mostly lower camel such as "roleLevel", and the setting keys snake case such as
	 * "submit_url".
	 */
	public static class SubmitInfo {
		public static final String DATA_TYPE = "dataType";
		public static final String USER_TYPE = "userType";
		public static final String ACTION_APP_LIST = "appList";
		public static final String ACTION_FIRST_INIT = "FirstInit";
		/**
		 * ACTION_LOGIN is lower-case "login", unlike its neighbours, and equals Function.LOGIN.
		 */
		public static final String ACTION_LOGIN = "login";
		public static final String ACTION_CREATE_ROLE = "CreateRole";
		public static final String ACTION_PAY = "Pay";
		public static final String ACTION_CREATE_ORDER = "CreateOrder";
		public static final String ACTION_LOGOUT = "Logout";
		public static final String ACTION_EXIT = "Exit";
		public static final String ACTION_LEVEL_UP = "LevelUp";
		public static final String ACTION_EXTEND = "extend";
		public static final String ACTION_FINISH_GUIDE = "FinishGuide";
		public static final String SUBMIT_URL = "submit_url";
		public static final String LAST_APPLIST = "last_app_list";
		public static final String LAST_APPLIST_TIME = "last_app_list_time";
		public static final String APPLIST_INTERVAL = "applist_interval";
		public static final String USER_GENDER = "userGender";
		public static final String USER_AGE = "userAge";
		public static final String EXT = "ext";
		public static final String ZONE_ID = "zoneId";
		public static final String ZONE_NAME = "zoneName";
		public static final String ROLE_LEVEL = "roleLevel";
		public static final String ROLE_VIP = "roleVip";
		public static final String ROLE_NAME = "roleName";
		public static final String ROLE_ID = "roleId";
		public static final String ROLE_BALANCE = "roleBalance";
		public static final String PRODUCT_NAME = "productName";
		public static final String ORDER_TYPE = "orderType";
		public static final String ORDER_ID = "orderId";
		public static final String FRIEND_LIST = "friendList";
		public static final String VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";//虚拟货币数量
		public static final String VIRTUAL_PRODUCT_COUNT = "virtualProductCount";//虚拟商品数量
		public static final String PRODUCT_ID = "productId";
		public static final String SCENE_ID = "sceneId";
		public static final String PARTY_ROLE_ID = "partyRoleId";
		public static final String PARTYNAME = "partyName";
		public static final String POWER = "power";
		public static final String PROFESSION_ID = "professionId";
		public static final String PROFESSION_NAME = "professionName";
		public static final String ROLE_GENDER = "roleGender";
		public static final String PARTY_ID = "partyId";
		/**
		 * CURRENCY_TYPE is "currency" here but "currency_type" in Payment, so the same constant
		 * name addresses two different keys.
		 */
		public static final String CURRENCY_TYPE = "currency";
		public static final String SUBMIT_SWITCH = "submit_switch";
		public static final String HEARTBEAT_INTERVAL = "heartbeat_interval";
		public static final String HEARTBEAT_SWITCH = "heartbeat_switch";
		public static final String SUBMIT_SECRET = "SUBMIT_SECRET_PLACEHOLDER";
		public static final String IS_ONLINE = "isOnline";
		public static final String OPENSDK_MAILBOX = "opensdk_mailbox";
		public static final String OPENSDK_NUMBER = "opensdk_number";
		public static final String ORDER_AMOUNT = "orderAmount";
		/**
		 * The values "submit_realtime_switch" and "submit_realtime_url" do not contain the
		 * constant names, so search for the value when tracing where these keys are read.
		 */
		public static final String BIGDATA_SWITCH = "submit_realtime_switch";
		public static final String BIGDATA_URL = "submit_realtime_url";
		public static final String ROLE_CREATE_TIME = "role_create_time";
		public static final String ROLE_LEVEL_UP_TIME = "role_level_up_time";
		/**
		 * The values "CurGuidanceNumber" and "GuidanceNumber" are upper camel and differ from
		 * their constant names.
		 */
		public static final String CUR_GUIDE_CARD_NUMBER = "CurGuidanceNumber";
		public static final String GAME_GUIDE_CARD_NUMBER = "GuidanceNumber";
	}

	public static class ExpandInterfaceKeys{
		public static final String SHOW_ADS_WALL = "showAdsWall";
	}

	public static class App {
		public static final String UID = "uid";
	}

	public static class Error {
		public static final String ERROR_NO = "error_no";
		public static final String ERROR_MSG = "error_msg";
		public static final String ERROR = "error";
	}

	/**
	 * Payment keys are snake case ("order_id", "product_id"), while SubmitInfo uses camel case for
	 * similar fields ("orderId", "productId"), so a value stored under one is not found under the
	 * other.
	 */
	public static class Payment {
		public static final String GAME_UID = "game_uid";
		public static final String ORDER_ID = "order_id";
		public static final String PAY_TYPE = "pay_type";
		public static final String PRODUCT_ID = "product_id";
		public static final String PRODUCT_NAME = "product_name";
		public static final String PRODUCT_COUNT = "product_count";
		public static final String ROLE_ID = "role_id";
		public static final String ROLE_NAME = "role_name";
		public static final String ROLE_GRADE = "role_grade";
		public static final String CP_ORDER_ID = "cp_order_id";
		public static final String ORDER_AMOUNT = "order_amount";

		public static final String CREATE_TIME = "create_time";
		public static final String APP_DATA = "app_data";
		public static final String TICKET = "ticket";
		public static final String SERVER_ID = "server_id";
		public static final String SUPERSDK_UID = "supersdk_uid";
		public static final String CURRENCY_TYPE = "currency_type";
		public static final String SDK_ORDER_ID = "sdk_order_id";
		public static final String CP_PAYMENT_SIGN = "cp_payment_sign";
		public static final String PAY_TIME = "pay_time";
		/**
		 * NEW_ORDER, SUCCESS_ORDER and FAIL_ORDER are upper-case words, unlike the snake-case keys
		 * around them, and exact comparison requires that case.
		 */
		public static final String NEW_ORDER = "NEW";
		public static final String SUCCESS_ORDER = "SUCCESS";
		public static final String FAIL_ORDER = "FAIL";
		public static final String PAYMENT_TYPE = "payment_type";
		public static final String NOTICE_URL = "notice_url";
		public static final String PAY_STATUS = "pay_status";
		public static final String VIRTUAL_CURRENCY_AMOUNT = "virtual_currency_amount";
		public static final String ROLE_BALANCE = "role_balance";
	}

	/**
	 * User, Payment and Common all define SUPERSDK_UID as "supersdk_uid", so any of the three
	 * addresses the same entry.
	 */
	public static class User {
		public static final String SUPERSDK_TOKEN = "supersdk_token";
		public static final String SUPERSDK_UID = "supersdk_uid";
		public static final String OPENSDK_UID = "opensdk_uid";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String REFRESH_TOKEN = "refresh_token";
		public static final String CHANNEL_ID = "channel_id";
		public static final String APP_ID = "app_id";
		public static final String SDK_ID = "sdk_id";
		public static final String APP_DATA = "app_data";
		public static final String SDK_SWITCH = "sdk_switch";
		public static final String BIND_SWITCH = "bind_switch";
		public static final String BIND_USER_INFO = "bind_user_info";
		public static final String IS_BIND_USER = "is_bind";
		public static final String IS_FORCE_BIND = "is_force_bind";
		public static final String BIND_NOTIFY_TITLE = "bind_notify_title";
		public static final String BIND_NOTIFY_CONTENT = "bind_notify_content";
		public static final String BIND_CHANNEL_ID = "bind_channel_id";
		/**
		 * OPENSDK_MAILBOX and OPENSDK_NUMBER are upper case here but lower case in SubmitInfo;
		 * since lookups are case-sensitive, the two groups' constants are different keys.
		 */
		public static final String OPENSDK_MAILBOX = "OPENSDK_MAILBOX";
		public static final String OPENSDK_NUMBER = "OPENSDK_NUMBER";
		public static final String SDK_UID = "sdk_uid";
		public static final String LOGIN_CHOOSE_SWITCH = "login_choose_switch";
		public static final String PAY_CHOOSE_SWITCH = "pay_choose_switch";
	}

	/**
	 * Common shares several values with other groups (APP_ID, CHANNEL_ID and SDK_ID with User,
	 * DEVICE_ID with Device), so mixing these groups still reads one key per string.
	 */
	public static class Common {
		public static final String SUPERSDK_UID = "supersdk_uid";
		public static final String SUPERSDK_TOKEN = "supersdk_token";
		public static final String IP = "ip";
		public static final String DEVICE_ID = "device_id";
		public static final String DEVICE_VERSION = "device_version";
		public static final String OS_VERSION = "os_version";
		/**
		 * These RY_ keys are short plain words ("imei", "oaid", "mac", "androidid", "tz") and
		 * differ from Device.RY_OAID ("ry_oaid") and Device.RY_SP_DEVICEID ("ry_imei").
		 */
		public static final String RY_IMEI = "imei";
		public static final String RY_OAID = "oaid";
		public static final String RY_MAC = "mac";
		public static final String RY_ANDROID_ID = "androidid";
		public static final String RY_TZ = "tz";
		public static final String PLATFORM = "platform";
		public static final String PACKAGE_NAME = "package_name";
		public static final String PACKAGE_SIGN = "package_sign";
		public static final String APP_ID = "app_id";
		public static final String CHANNEL_ID = "channel_id";
		public static final String SDK_LOG_SWITCH = "sdk_log_switch";
		public static final String SDK_ID = "sdk_id";
		public static final String SDK_VERSION = "sdk_version";
		public static final String SDK_INNER_VERSION = "sdk_inner_version";
		public static final String APP_VERSION_NAME = "app_version";
		public static final String APP_VERSION_CODE = "app_inner_version";
		public static final String FRAMEWORK_VERSION = "framework_version";
		public static final String SIGN = "sign";
		public static final String META_INF_MD5 = "package_meta_md5";
		public static final String ANTI_ADDICTION_SWITCH = "anti_addiction_switch";
		public static final String ANTI_ADDICTION_INTERVAL = "anti_addiction_interval";
		/**
		 * HEART_TIME and HEART_SWITCH are the generic "time" and "switch", not SubmitInfo's
		 * "heartbeat_interval" and "heartbeat_switch"; the anti-addiction keys below are short in
		 * the same way ("msg", "period").
		 */
		public static final String HEART_TIME = "time";
		public static final String HEART_SWITCH = "switch";
		public static final String ANTI_ADDICTION_MSG = "msg";
		public static final String ANTI_ADDICTION_PERIOD = "period";
	}

}
