/*
 * Builds request signatures and encoded parameter strings. getApiToken hashes a key, a yyyy-MM-dd
 * date, the shared static code and a seed. getIdentifyKey hashes either a body or sorted,
 * URL-encoded map pairs, together with a serial. Every token reads code, so set it with initCode
 * or randomCode before making tokens.
 */
package com.ky.com.usdk.tool;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class DataSafeUtil {
	public final static int SEED = 10000;
	public static int code = 1;
	public static int defaultCode = 0;

	/**
	 * 不要暴露给别人
	 */
	public static void initCode(int code) {
		// Non-positive values are ignored, so code keeps its prior value, which is 1 by default.
		if (code <= 0)
			return;
		DataSafeUtil.code = code;
	}

	/**
	 * 不要暴露给别人
	 */
	public static void randomCode() {
		// With a fixed seed, java.util.Random returns the same first nextInt each time, so code
		// always gets that value, which may be negative.
		Random r = new Random(SEED);
		code = r.nextInt();
	}

	/**
	 * 
	 * @param strKey
	 *            开发者秘钥
	 * @param time
	 *            时间毫秒数
	 * @param strSeed
	 *            随机字符(不要暴露给别人)
	 */
	public static String getApiToken(String strKey, long time, String strSeed) {
		// With code 1, key "k" and seed "s", the hashed input is "k" + date + "1s"; the date uses
		// the device's default time zone.
		return Md5Util.md5(strKey + DateUtil.getInstance()
				.getCurrentDateFormatDefault(time) + code + strSeed);
	}

	/**
	 * 获取密钥
	 * 
	 * @param body
	 *            参数body
	 * @param strMerchSn
	 *            设备号
	 */
	public static String getIdentifyKey(String body, String strMerchSn) {
		return Md5Util.md5(body + strMerchSn);
	}

	/**
	 * 获取参数 hash值
	 * 
	 * @param map
	 *            参数
	 */
	public static String getIdentifyKey(Map<String, String> map, String strSn,
	        String filterName) {
		StringBuilder sb = new StringBuilder();
		String[] keys = new String[map.keySet().size()];
		map.keySet().toArray(keys);
		// Case-insensitive order puts "A" before "b", so {b:"x y", A:"1"} yields "A=1&b=x%20y".
		Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
		boolean isFirst = true;
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String obj = map.get(key);
			// Empty values and the keys "z" and "az" never enter the hashed string.
			if ((obj == null || "".equals(obj)) || key.equals("z")
			        || key.equals("az")) {
				continue;
			}

			if (filterName != null && key.equals(filterName)) {
				continue;
			}

			try {
				sb.append(isFirst ? "" : "&");
				sb.append(key);
				sb.append('=');
				// URLEncoder turns a space into "+" and a literal "+" into "%2B", so the second
				// replace only rewrites spaces.
				sb.append(URLEncoder.encode(obj, "UTF-8").replace("*", "%2A")
				        .replace("+", "%20"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			isFirst = false;
		}

		Logger.msg("strBody：" + sb.toString());
		return Md5Util.md5(sb.toString() + strSn);
	}

	/**
	 * 获取参数字符
	 * 
	 * @param map
	 *            参数
	 */
	public static String getzStringNoNull(Map<String, String> map) {
		// Sorts and encodes exactly like the map form of getIdentifyKey, but keeps every key with
		// a non-empty value and returns the string unhashed.
		StringBuilder sb = new StringBuilder();
		String[] keys = new String[map.keySet().size()];
		map.keySet().toArray(keys);
		Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
		boolean isFirst = true;
		for (int i = 0, length = keys.length; i < length; i++) {
			String key = keys[i];
			String obj = map.get(key);

			if (obj == null || "".equals(obj)) {
				continue;
			}

			try {
				sb.append(isFirst ? "" : "&");
				sb.append(key);
				sb.append('=');
				sb.append(URLEncoder.encode(obj, "UTF-8").replace("*", "%2A")
				        .replace("+", "%20"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			isFirst = false;
		}

		return sb.toString();
	}

	/**
	 * 参数url编码
	 */
	public static String getUrlEncode(String param) {
		// Null or empty input is returned unchanged.
		if (TextUtils.isEmpty(param))
			return param;
		try {
			return URLEncoder.encode(param, "UTF-8").replace("*", "%2A")
			        .replace("+", "%20");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param;
	}
}
