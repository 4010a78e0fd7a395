/*
 * Maps each callback action to a numeric code and back. A static SparseArray is filled from
 * values() when the class loads, valueOf(int) reads it and returns null for unknown codes, and
 * isUserAction scans values() directly.
 */
package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

/** superSDKApi对外的回调action */
public enum UserAction {
	/** 初始化成功 */
	INIT_SUCCESS(1001),
	INIT_FAIL(1002),

	/** 登录成功 */
	LOGIN_SUCCESS(1101),
	/** 登录失败 */
	LOGIN_FAIL(1102),
	/** 切换用户成功 */
	ACCOUNTSWITCH_SUCCESS(1201),
	/** 切换用户失败 */
	ACCOUNTSWITCH_FAIL(1202),

	/** 应用切到后台 */
	PAUSE_PAGE(1301),
	/** 应用恢复前台 */
	RESUME_PAGE(1302),
	/** 登录取消 */
	LOGIN_CANCEL(1401),
	/** 防沉迷查询 */
	ANTIADDICTION_QUERY(1402),
	/** 实名制 */
	REALNAME_REGISTER(1403),
	/** 退出登录成功 */
	LOGOUT_SUCCESS(1404),
	EXIT_PAGE(1405),
	/** 进入平台 */
	PLATFORM_ENTER(1406),
	/** 渠道扩展功能 */
	EXTEND_SDK(1407),
	/** 截图通知 */
	SDK_SCREENSHOT(1408),
	/** 防沉迷 */
	ANTI_ADDICTION(1409),
	/**
	 * Add new constants above this semicolon with a code no other constant uses, since the map
	 * keeps only the last action put for a repeated code.
	 */
	;

	public final int actionCode;

	/**
	 * 动作码到UserAction的映射
	 */
	private static SparseArray<UserAction> map = new SparseArray<UserAction>();

	static {
		for (UserAction action : UserAction.values()) {
			map.put(action.actionCode, action);
		}
	}

	/**
	 * 通过superSDKApi 回传的action的value值获取 superSDKApi 用户行为枚举
	 */
	public static UserAction valueOf(int actionCode) {
		// valueOf(1405) gives EXIT_PAGE; valueOf(1000) gives null.
		return map.get(actionCode);
	}

	/**
	 * 是否是superSDKApi 的回调事件
	 */
	public static boolean isUserAction(int action) {
		boolean result = false;
		UserAction[] actions = UserAction.values();
		for (UserAction a : actions) {
			if (a.actionCode == action) {
				result = true;
				break;
			}
		}

		return result;
	}

	private UserAction(int actionCode) {
		this.actionCode = actionCode;
	}

}
