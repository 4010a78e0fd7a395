/*
 * Base for one API call: a subclass supplies the endpoint through getUrl and the work through
 * dowork, and can build its request from getParams, which adds the shared fields and an MD5 token.
 * getBaseUrl resolves an endpoint key against the URL table in Util.urlsJson and lets a
 * game-specific entry override the default one.
 */
package com.ky.com.usdk.net;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.tool.DateUtil;
import com.ky.com.usdk.tool.Md5Util;
import com.ky.com.usdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for API calls. O is the request model set through setModel, and E and W are the callback's
 * type parameters.
 */
public abstract class NetModel<O,E,W> {
	protected abstract String getUrl();

	/**
	 * Part of the token input in getApiToken; a subclass can override it to give each call its own
	 * token.
	 */
	protected String name() {
		return "unknow";
	}
	protected O model;

	public NetModel setModel(O o) {
		this.model = o;
		return this;
	}
	
	public abstract boolean dowork(Context context,NetCallBack<E,W> callBack);
	
	/**
	 * timeStamp is in seconds, and the same value feeds both the token and the timestamp field. A
	 * JSONException stops the filling, so the returned object may lack the later fields.
	 */
	protected JSONObject getParams(Context ctx){
		JSONObject json = new JSONObject();
		try {
			long timeStamp = System.currentTimeMillis()/1000;
			json.put("apiToken", getApiToken(Constant.CLIENTKEY, timeStamp));
			json.put("channel_id", AgentAdapter.manager().getAgentParam("channel_id"));
			json.put("game_id", AgentAdapter.manager().getGameParam("game_id"));
			json.put("usdk_version", AgentAdapter.manager().getGameParam("usdk_version"));
			json.put("csdk_version", AgentAdapter.manager().getAgentParam("csdk_version"));
			json.put("timestamp", timeStamp);
			json.put("from", 1);
			json.put("device", DeviceModel.deviceModel.toJson());//设备信息
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	private String getApiToken(String clientkey,long timeStamp){
		String token = name() + DateUtil.getInstance().getCurrentDateFormatDefault(timeStamp)+clientkey;
		return Md5Util.md5(token);
	}
	
	/**
	 * Reads key and the base URL from the "default" object and from "game<game_id>", preferring
	 * non-empty game values, and isTest selects testbaseurl over baseurl. For example, base "s/"
	 * with key value "api/x" gives "s/api/x", while a value starting with "http" is returned
	 * alone. A parse failure returns an empty string.
	 */
	protected String getBaseUrl(String key){
		JSONObject json;
		try {
			json = new JSONObject(Util.urlsJson.optString("default"));
			String gameKey = "game"+AgentAdapter.manager().getGameParam("game_id");
			String jsonstr = Util.urlsJson.optString(gameKey);
		    JSONObject gameJson =  null;
			if(!jsonstr.equals("")){
				gameJson = new JSONObject(jsonstr);
			}
			String baseUrl = "baseurl";
			if(Boolean.parseBoolean(AgentAdapter.manager().getGameParam("isTest"))){
				baseUrl = "testbaseurl";
			}
			String base = json.optString(baseUrl);
			if((gameJson != null) && !(gameJson.optString(baseUrl).equals(""))){
				base = gameJson.optString(baseUrl);
			}
			
			String url = json.optString(key);
			if((gameJson != null) && !(gameJson.optString(key).equals(""))){
				url = gameJson.optString(key);
			}
			
			return url.startsWith("http") ? url : base + url;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		return "";
	}
}
