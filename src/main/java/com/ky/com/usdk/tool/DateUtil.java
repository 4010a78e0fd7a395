/*
 * Formats millisecond times as text through a lazily created singleton. Each method builds its own
 * SimpleDateFormat, so no formatter is shared between callers.
 */
package com.ky.com.usdk.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static DateUtil instance = null;

	private DateUtil() {

	}

	/**
	 * synchronized stops two threads from each creating an instance on first use.
	 */
	public synchronized static DateUtil getInstance() {
		if (instance == null) {
			instance = new DateUtil();
		}
		return instance;
	}

	public String getCurrentDateFormat(String mode) {
		long nowTime = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat(mode);
		Date date = new Date(nowTime);
		return format.format(date);
	}

	public String getCurrentDateFormatDefault() {
		long nowTime = System.currentTimeMillis();
		// The yyyy-MM-dd pattern uses the default locale and time zone, so one instant can give
		// different days on different devices.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(nowTime);
		return format.format(date);
	}

	public String getCurrentDateFormatDefault(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return format.format(date);
	}

	public String getCurrentDateFormatDefault(long time, String mode) {
		SimpleDateFormat format = new SimpleDateFormat(mode);
		Date date = new Date(time);
		return format.format(date);
	}
}
