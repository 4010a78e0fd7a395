/*
 * Pay result actions reported to the game, each with a numeric code, plus a reverse lookup from
 * code to action.
 */
package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

/** superSDKApi对外的支付回调action */
public enum PayAction {
	/** 支付成功 */
	PAY_SUCCESS(2001),
	/** 支付失败 */
	PAY_FAIL(2002),
	/** 支付取消 */
	PAY_CANCEL(2003),
	/** 支付结果待查 */
	PAY_WAIT_CHECK(2004),
	;

	public final int actionCode;

	private static SparseArray<PayAction> map = new SparseArray<PayAction>();

	static {
		for (PayAction action : PayAction.values()) {
			map.put(action.actionCode, action);
		}
	}

	/**
	 * 通过回传的action值获取支付行为枚举，不存在时为null
	 */
	public static PayAction valueOf(int actionCode) {
		// The map is filled once in the static block from values(). For example, 2002 gives
		// PAY_FAIL and an unknown code gives null.
		return map.get(actionCode);
	}

	private PayAction(int actionCode) {
		this.actionCode = actionCode;
	}
}
