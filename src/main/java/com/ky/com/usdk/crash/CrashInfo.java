/*
 * Holds one crash report as string fields, each starting at "0" so a field that no setter has
 * touched is still sent as "0". The crash handler fills the fields through the setters during a
 * crash, and the upload step reads them back through toJson when it builds the request body.
 * toJson copies all fifteen fields into a JSONObject under keys spelled exactly like the field
 * names, so renaming a key here changes the upload payload.
 */
package com.ky.com.usdk.crash;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfo {
    /**
     * Crash and identity fields. In the handler, crash_type, crash_info, crash_md5, crash_time,
     * channel_id and device_id are set during a crash; player_id keeps "0" unless a setter is
     * called elsewhere.
     */
    private String device_id = "0";
    private String player_id = "0";
    private String channel_id = "0";
    private String crash_type = "0";
    private String crash_md5 = "0";
    private String crash_info = "0";
    private String crash_time = "0";

    /**
     * Device and version fields. device_resolution is written as "height*width", for example
     * "1920*1080". agent_version, sdk_version and pluy_version keep "0" unless a setter is called.
     */
    private String device_name = "0";
    private String device_cpu = "0";
    private String device_resolution = "0";
    private String device_battery = "0";
    private String system_version = "0";
    private String agent_version = "0";
    private String sdk_version = "0";
    private String pluy_version = "0";


    /**
     * Builds a new JSONObject on each call, so later setter calls are not reflected in an object
     * built earlier. Android's JSONObject.put drops the key when the value is null, so a field set
     * to null is missing from the JSON rather than sent as "0".
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", this.device_id);
            json.put("player_id", this.player_id);
            json.put("channel_id", this.channel_id);
            json.put("crash_type", this.crash_type);
            json.put("crash_md5", this.crash_md5);
            json.put("crash_info", this.crash_info);
            json.put("crash_time", this.crash_time);

            json.put("device_name", this.device_name);
            json.put("device_cpu", this.device_cpu);
            json.put("device_resolution", this.device_resolution);
            json.put("device_battery", this.device_battery);
            json.put("system_version", this.system_version);
            json.put("agent_version", this.agent_version);
            json.put("sdk_version", this.sdk_version);
            json.put("pluy_version", this.pluy_version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The accessors below read and write the fields with no checks. A null or empty string is
     * stored as given.
     */
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getCrash_type() {
        return crash_type;
    }

    public void setCrash_type(String crash_type) {
        this.crash_type = crash_type;
    }

    public String getCrash_md5() {
        return crash_md5;
    }

    public void setCrash_md5(String crash_md5) {
        this.crash_md5 = crash_md5;
    }

    public String getCrash_info() {
        return crash_info;
    }

    public void setCrash_info(String crash_info) {
        this.crash_info = crash_info;
    }

    public String getCrash_time() {
        return crash_time;
    }

    public void setCrash_time(String crash_time) {
        this.crash_time = crash_time;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_cpu() {
        return device_cpu;
    }

    public void setDevice_cpu(String device_cpu) {
        this.device_cpu = device_cpu;
    }

    public String getDevice_resolution() {
        return device_resolution;
    }

    public void setDevice_resolution(String device_resolution) {
        this.device_resolution = device_resolution;
    }

    public String getDevice_battery() {
        return device_battery;
    }

    public void setDevice_battery(String device_battery) {
        this.device_battery = device_battery;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getAgent_version() {
        return agent_version;
    }

    public void setAgent_version(String agent_version) {
        this.agent_version = agent_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getPluy_version() {
        return pluy_version;
    }

    public void setPluy_version(String pluy_version) {
        this.pluy_version = pluy_version;
    }
}
