/*
 * Loads the native library usdkcheck when the class initializes; getSign runs in native code.
 */
package com.ky.com.usdk.tool;

import android.content.Context;

public class NApkSignUtil {

	static {
		System.loadLibrary("usdkcheck");
	}

	public native static String getSign(Context context);
}
