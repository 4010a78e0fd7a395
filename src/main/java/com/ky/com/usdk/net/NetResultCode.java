package com.ky.com.usdk.net;

/**
 * Code, message and raw data of a server answer.
 */
public class NetResultCode {
    public int code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "NetResultCode{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
