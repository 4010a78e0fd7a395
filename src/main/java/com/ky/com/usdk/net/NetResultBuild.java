/*
 * Holds a code and a message and copies both into a new NetResultCode on each create call.
 */
package com.ky.com.usdk.net;

public class NetResultBuild {
	int code;
	String msg;
	public NetResultBuild(int code,String msg){
		this.code = code;
		this.msg = msg;
	}
	
	public NetResultCode create(){
		NetResultCode resultCode = new NetResultCode();
		resultCode.code = code;
		resultCode.msg = msg;
		return resultCode;
	}
}
