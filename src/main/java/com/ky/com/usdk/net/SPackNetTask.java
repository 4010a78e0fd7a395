/*
 * Runs one GET for a url off the main thread through GetDataImpl.doRequestGet, which appends
 * game_id, and parses the plain reply into a JSONObject. Unlike NetTask, it has no decoding step.
 * Failures give an error object with code 5.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SPackNetTask extends AsyncTask<Object, Integer, JSONObject>
{
	/**
	 * Expected layout: the Context first, then the url string.
	 */
	private static final int PARAMS_COUNT = 2;

	@Override
	protected JSONObject doInBackground(Object... params) {
		if(checkParams(params)){
			Context context = (Context) params[0];
			String url = (String) params[1];
			String threadId = ""+System.currentTimeMillis();
			
			// getInstance stores the Context that the static doRequestGet reads; the returned
			// instance adds nothing else here.
			GetDataImpl dataImpl = GetDataImpl.getInstance(context, threadId);
			InputStream in = dataImpl.doRequestGet(url);
			if(in == null){
				Logger.msg("in is null");
				Logger.msg("urlll:" + url);
				return JsonUtil.createErrorJson(5, "获取数据失败");
			}
			String dataStr = readData(in);
			try {
				in.close();
				GetDataImpl.close(threadId);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(dataStr != null){
				try {
					JSONObject json = new JSONObject(dataStr);
					// Reads the reply's status field rather than code. A 112 is only logged and
					// the object is returned as is, while a 200 with a non-empty data string has
					// that string replaced by the parsed JSONObject.
					int code = json.optInt("status");
					if(code == 112){
						Logger.msg("112-缺少参数");
					}else if(code == 200){
						String jsonstr = json.optString("data");
						if(jsonstr != null && !jsonstr.equals("null") && !jsonstr.isEmpty()){
							json.put("data", new JSONObject(jsonstr));
						}
					}
					return json;
				} catch (JSONException e) {
					return JsonUtil.createErrorJson(5, "数据格式异常", dataStr);
				}
			}
		}
		return JsonUtil.createErrorJson(5, "参数不正常");
	}
	
	protected boolean checkParams(Object... params){
		return params.length >= PARAMS_COUNT;
	}

	/***
	 * 读取数据
	 */
	public static String readData(InputStream in) {
    	// Uses the default charset and adds '\n' after every line. On a read error it returns what
    	// was read so far, and it does not close the stream (the caller does).
    	BufferedReader buff = new BufferedReader(new InputStreamReader(in));
		StringBuffer sb = new StringBuffer();
		String line = null;
		try {
			line = buff.readLine();
			while (line != null) {
				sb.append(line+"\n");
				line = buff.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	
}
