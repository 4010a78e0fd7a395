/*
 * Runs one encrypted POST off the main thread and turns the reply into a JSONObject, or into an
 * error object with code 5 on failure. It takes a fresh GetDataImpl keyed by the current time,
 * calls doRequest, reads the stream through Encrypt.readFromNetStream and then closes the
 * instance.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTask extends AsyncTask<Object, Integer, JSONObject>
{
	/**
	 * Expected layout: Context, url, data, then four Booleans passed in order to the Encrypt
	 * constructor.
	 */
	public static final int PARAMS_COUNT = 7;

	@Override
	protected JSONObject doInBackground(Object... params) {
		if(checkParams(params)){
			Context context = (Context) params[0];
			String url = (String) params[1];
			String data = (String) params[2];
			Encrypt encrypt = new Encrypt((Boolean)params[3],(Boolean)params[4],(Boolean)params[5] ,(Boolean)params[6]);
			String threadId = ""+System.currentTimeMillis();
			
			GetDataImpl dataImpl = GetDataImpl.getInstance(context, threadId);
			InputStream in = dataImpl.doRequest(url, data, encrypt);
			if(in == null){
				Logger.msg("in is null");
				Logger.msg("urlll:" + url);
				GetDataImpl.close(threadId);
				return JsonUtil.createErrorJson(5, "获取数据失败");
			}
			String dataStr = Encrypt.readFromNetStream(in);
			try {
				in.close();
				GetDataImpl.close(threadId);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A null text falls through to the parameter error object at the end.
			if(dataStr != null){
				try {
					JSONObject json = new JSONObject(dataStr);
					int code = json.optInt("code");
					// For code 200 the data string is decoded, except for the two collection
					// endpoints below, and replaced by the parsed JSONObject; other codes return
					// the reply unchanged.
					if(code == 200){
						String jsonstr = json.optString("data");
						
						if(jsonstr != null && !jsonstr.equals("null")){
							
							if(url.contains("openapi/AndriodGetInfo/devive_pack_collection") || url.contains("openapi/AndriodGetInfo/packSimulator")){
								Logger.msg("不需要解密返回信息");
							}else{
								jsonstr = Encrypt.decode(jsonstr);
							}
							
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

	
}
