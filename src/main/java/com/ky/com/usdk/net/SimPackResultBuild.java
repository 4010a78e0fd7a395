/*
 * Holds a check flag and two JSON arrays and copies all three into a new SimPackResultCode on each
 * create call.
 */
package com.ky.com.usdk.net;

import org.json.JSONArray;

public class SimPackResultBuild {
	String is_check;

	JSONArray pack_simulator;
	JSONArray white;
	public SimPackResultBuild( String is_check,JSONArray pack_simulator,JSONArray white){
		this.is_check = is_check;
		this.pack_simulator = pack_simulator;
		this.white =white;
	}
	
	public SimPackResultCode create(){
		SimPackResultCode resultCode = new SimPackResultCode();
		resultCode.is_check = is_check;
		resultCode.pack_simulator = pack_simulator;
		resultCode.white = white;
		return resultCode;
	}
}
