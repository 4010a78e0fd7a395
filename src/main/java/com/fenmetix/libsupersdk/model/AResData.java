/*
 * Holds a server reply as a status string plus three string maps, data, common and extra, and
 * converts between that form and JSON. A reply is either parsed from a JSON string or built in
 * code with ok or fail and the typed setters. Those setters all write into the data map under
 * fixed keys such as app_id, channel_id, error and error_no. Parsing reads status, data and extra
 * but not common, while toJson writes all three maps. Readers check isOk and use the getters,
 * which return an empty string for absent keys.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AResData {

    public final static String STATUS_OK = "ok";
    public final static String STATUS_FAIL = "fail";

    /**
     * Starts empty, so a fresh reply is not ok until ok() or setStatus sets it.
     */
    protected String status = "";

    protected Map<String, String> data = new HashMap<>();

    protected Map<String, String> common = new HashMap<>();

    protected Map<String,String> extra = new HashMap<>();

    public AResData(){

    }

    /**
     * Takes over the sections of another reply; a null reply gives an empty, not-ok one.
     */
    protected AResData(AResData other) {
        // The maps are shared by reference, not copied, so later changes through either object
        // show in both.
        if (other != null) {
            status = other.status;
            data = other.data;
            common = other.common;
            extra = other.extra;
        }
    }

    /**
     * The first JSON error is logged and swallowed, which ends parsing. Status is set first, so
     * input whose data block is missing keeps its status while data stays the empty default.
     */
    public AResData(String jsStr) {
        try {
            JSONObject jsobj = new JSONObject(jsStr);
            setStatus(jsobj.getString("status"));
            setData(JSONUtil.getMapFromJSONObj(jsobj.getJSONObject("data")));
            // getJSONObject throws rather than returning null when extra is present but not an
            // object, which lands in the catch below.
            if(jsobj.has("extra")&& jsobj.getJSONObject("extra") != null){
                setExtra(JSONUtil.getMapFromJSONObj(jsobj.getJSONObject("extra")));
            }
        } catch (JSONException e) {
            LogUtil.e("Json parse error.",e);
        }
    }

    public boolean isOk(){
        return status.equals(STATUS_OK);
    }

    public void fail() {
        status = STATUS_FAIL;
    }

    public void ok() {
        status = STATUS_OK;
    }

    /**
     * Stores the constant's name as error and its errorNo as error_no in the data map; status is
     * not changed.
     */
    public void setError(ErrorAction error){
        setError(error.name());
        setErrorNo(error.errorNo);
    }

    public void setError(ErrorAction error, String errorMsg){
        setError(error.name());
        setErrorNo(error.errorNo);
        setErrorMsg(errorMsg);
    }
    /**
     * Unlike setError(ErrorAction, String), this stores the message itself, not the constant's
     * name, under error as well as error_msg.
     */
    public void setErrorMsg(ErrorAction error, String errorMsg){
        setError(errorMsg);
        setErrorNo(error.errorNo);
        setErrorMsg(errorMsg);
    }

    public String getAppId(){
        return getData("app_id");
    }

    public void setAppId(String appId){
        data.put("app_id",appId);
    }

    public String getSdkId(){
        return getData("sdk_id");
    }

    public void setSdkId(String sdkId){
        data.put("sdk_id",sdkId);
    }

    public String getAppChannelId(){
        return getData("channel_id");
    }

    public void setAppChannelId(String appChannelId){
        data.put("channel_id",appChannelId);
    }

    public String getError(){
        return getData("error");
    }

    public void setError(String error){
        data.put("error",error);
    }

    /**
     * An absent error_no gives an empty string from getData, which Integer.parseInt rejects with
     * NumberFormatException.
     */
    public Integer getErrorNo(){
        return Integer.parseInt(getData("error_no"));
    }

    public void setErrorNo(Integer errorNo){
        data.put("error_no",errorNo.toString());
    }

    public String getErrorMsg(){
        return getData("error_msg");
    }

    public void setErrorMsg(String errorMsg){
        data.put("error_msg",errorMsg);
    }

    /**
     * An absent key gives an empty string, but a key stored with a null value still returns null.
     */
    public String getData(String key){
        if(data.containsKey(key)){
            return data.get(key);
        } else {
            return "";
        }
    }

    public String getExtra(String key){
        if(extra.containsKey(key)){
            return extra.get(key);
        } else {
            return "";
        }
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public void setExtra(String key,String value){
        extra.put(key, value);
    }

    /**
     * On a JSON error the stack trace is printed and the object built so far is still returned.
     * Entries with null values are left out, since JSONObject.put removes the key for a null
     * value.
     */
    public String toJson() {
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("status", status);
            JSONObject objData = new JSONObject();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                objData.put(entry.getKey(), entry.getValue());
            }
            jsobj.put("data", objData);
            JSONObject objCommon = new JSONObject();
            for (Map.Entry<String, String> entry : common.entrySet()) {
                objCommon.put(entry.getKey(), entry.getValue());
            }
            jsobj.put("common", objCommon);
            JSONObject objExtra = new JSONObject();
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                objExtra.put(entry.getKey(),entry.getValue());
            }
            jsobj.put("extra", objExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsobj.toString();
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Keeps the given map itself, so the typed setters then write into the caller's map.
     */
    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Map<String,String> getCommon() {
        return common;
    }

    public void setCommon(Map<String,String> common) {
        this.common = common;
    }

    public Map<String,String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String,String> extra) {
        this.extra = extra;
    }
}
