/*
 * Builds a broadcast action by appending actionName directly to the app package name.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

public class GetActionUtil {
	/**
	 * 获取广播action
	 */
	public static String getBroadcastAction(Context context, String actionName) {
		return context.getPackageName() + actionName;
	}
}
