package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

/** 错误码 */
public enum ErrorAction {
	/** 支付-网络错误 */
	PAY_NETWORK_ERROR(3001),
	/** 支付-支付信息不全 */
	PAY_INFO_INCOMPLETE(3002),
	/** 支付-正在支付 */
	PAY_PAYING(3003),
	/** 支付-用户信息获取失败 */
	PAY_USERINFO_FAIL(3004),
	/** 需要更新 */
	NEED_UPDATE(3005),
	/** 本地保存的用户信息为空*/
	USER_INFO_NULL(10001),
	/** 调用小包游戏支付接口失败 */
	SDK_PAY_FAIL(10002),
	/** 本地配置错误 */
	LOCAL_CONFIG_ERROR(10003),
	/** 获取用户信息失败 */
	GET_USERINFO_FAILED(10004),
	/** 从服务器获取的用户信息不全 */
	GET_USERINFO_FROMSERVER_INCOMPLETE(10005),
	/** 服务器响应格式不合法 */
	SERVER_RESPONSE_FORMAT_ILLEGAL(10006),
	/** 小包SDK登录失败 */
	SDK_LOGIN_FAILED(10007),
	/** 获取订单号失败 */
	GET_ORDERID_ERROR(10008),
	/** 小包SDK退出登录失败 */
	SDK_LOGOUT_FAILED(10009),
	/** 小包SDK初始化失败 */
	SDK_INIT_FAILED(10010),
	/** 服务器验证token失败 */
	SDK_TOKEN_INVALID(10011),
	/** 创建订单参数不全 */
	SSDKPAYINFO_INCOMPLETE(10012),
	/** 从服务器获取的SuperSDK UID不合法 */
	ILLEGAL_SUPERSDK_UID(10013),
	/** 获取SDK配置失败 */
	GET_SDKCONFIG_FAILED(10014),
	/** 网络访问超时 */
	NETWORK_TIME_OUT(10015),
	/** 渠道切换用户弹出登录框后切换失败 */
	SDK_ACCOUNT_SWITCH_FAIL_WITH_LOGIN_WINDOW(10016),
	/** SDK登录失败，尝试使用自动登录 */
	SDK_LOGIN_FAIL_AUTO_LOGIN(10017),
	/** SDK登录验证失败 */
	SDK_LOGIN_VERIFY_FAILED(10018),
	/** 检测到即将下线 */
	SDK_ANTI_ADDICTION_SOON(10019),
	/** 检测到下线 */
	SDK_ANTI_ADDICTION_OFFLINE(10020),
	/**
	 * This semicolon closes the constant list and is required because members follow.
	 */
	;

	/**
	 * 根据错误码获取对应的ErrorAction。
	 * @param errorNo 错误码
	 * @return 对应的ErrorAction，不存在时为null
	 */
	public static ErrorAction valueOf(int errorNo) {
		// Returns null for a code no constant carries, for example 9999. It does not throw, unlike
		// valueOf(String).
		return map.get(errorNo);
	}

	public Integer errorNo;

	/**
	 * This must stay above the static block. Constants are built first, then static initializers
	 * run in textual order.
	 */
	private static SparseArray<ErrorAction> map = new SparseArray<ErrorAction>();

	static {
		ErrorAction[] actions = ErrorAction.values();
		for (ErrorAction action : actions) {
			// Codes must be unique; a repeated code leaves only the later constant in the map.
			map.put(action.errorNo, action);
		}
	}

	private ErrorAction(int errorNo) {
		this.errorNo = errorNo;
	}
}
