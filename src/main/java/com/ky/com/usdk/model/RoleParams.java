/*
 * Collects a game role's attributes, starting from placeholder defaults, and serializes them with
 * toJson. Every field except dataType, the two times, apiType and apiData is a string, so numeric
 * values such as level or balance travel as text. The two time setters store their argument
 * divided by 1000.
 */
package com.ky.com.usdk.model;

import com.ky.com.usdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleParams {
    /**
     * These defaults apply when the game never calls the setter; if a setter stores null instead,
     * put in toJson drops that key.
     */
    private String roleid = "0";
    private String roleVip = "0";
    private String roleName = "未知";
    private String serverId = "0";
    private String serverName = "未知";
    private String partyName = "未知";
    private String roleLevel = "1";
    private String roleBalance = "0";
    private String currencyName="0";

    /**
     * Written as "type" in the JSON and defaults to 0.
     */
    private int dataType;

    private long roleCreateTime;
    private long roleLevelUpTime;

    private int apiType = 0;
    private JSONObject apiData = new JSONObject();

    public int getApiType() {
        return apiType;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public JSONObject getApiData() {
        return apiData;
    }

    public void setApiData(JSONObject apiData) {
        this.apiData = apiData;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        // Integer division truncates: 1700000000999 becomes 1700000000, so a millisecond timestamp
        // is stored as whole seconds and the getter returns that reduced value.
        this.roleCreateTime = roleCreateTime/1000;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        // Same division as the create time, so 999 becomes 0.
        this.roleLevelUpTime = roleLevelUpTime/1000;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public JSONObject toJson(){
        JSONObject jo=new JSONObject();
        try {
            jo.put("roleId", roleid);
            jo.put("roleVip", roleVip);
            // The VIP value is written under both roleVip and vipLevel.
            jo.put("vipLevel", roleVip);
            jo.put("roleName", roleName);
            jo.put("serverId", serverId);
            // Only serverName is passed through Util.replaceBlank before writing.
            jo.put("serverName", Util.replaceBlank(serverName));
            jo.put("partyName", partyName);
            jo.put("roleLevel", roleLevel);
            jo.put("roleBalance", roleBalance);
            jo.put("type", dataType);
            jo.put("currencyName",currencyName);
            jo.put("roleCreateTime", roleCreateTime);
            // Writing currencyName a second time replaces the earlier entry with the same value,
            // leaving one key.
            jo.put("currencyName", currencyName);
            jo.put("roleLevelUpTime", roleLevelUpTime);

            // JSONObject.put with a null apiData removes the key instead of writing null, so after
            // setApiData(null) the payload has no apiData.
            jo.put("apiData", apiData);
            jo.put("apiType", apiType);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jo;
    }
}
