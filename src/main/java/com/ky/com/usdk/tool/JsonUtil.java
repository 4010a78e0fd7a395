/*
 * Helpers for org.json objects: emptiness checks, and error objects built with code and msg keys
 * plus an optional data key.
 */
package com.ky.com.usdk.tool;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 是否为空json对象
	 */
	public static boolean isNull(JSONObject jsonObject) {
		// An object with no keys counts as empty, just like null.
		if (jsonObject == null || !jsonObject.keys().hasNext()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建服务器返回错误信息json
	 * 
	 * @param code
	 *            响应code
	 * @param msg
	 *            响应消息
	 * @param data
	 *            响应数据
	 * 
	 */
	public static JSONObject createErrorJson(int code, String msg, String data) {
		// Builds the two-key object first, then adds data to it.
		JSONObject jsonObject = createErrorJson(code, msg);
		try {
			jsonObject.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 创建服务器返回错误信息json
	 * 
	 * @param code
	 *            响应code
	 * @param msg
	 *            响应消息
	 * 
	 */
	public static JSONObject createErrorJson(int code, String msg) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", code);
			jsonObject.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 用于判断JSONObject中是某一个字段为空
	 */
	public static Boolean isNull(JSONObject json, String str) {
		Boolean flag = false;
		try {
			// json.isNull runs first, so a missing key or JSON null returns true before getString
			// can throw; the string "null" and "" also count as empty.
			if (json.isNull(str) || JSONObject.NULL == json.getString(str)
			        || "null".equals(json.getString(str))
			        || "".equals(json.getString(str))) {
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is only logged, and the result stays false.
		return flag;
	}
}
