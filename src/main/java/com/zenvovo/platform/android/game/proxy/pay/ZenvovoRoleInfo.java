/*
 * Holds the paying role's details as plain strings, all null until set; gold balance, union name
 * and role level have setters but no getters here.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * The role that pays.
 */
public class ZenvovoRoleInfo {
    /**
     * Kept as text, like every field here, with no parsing or check.
     */
    private String gameGoldBalance;
    private String gameUnionName;
    private String roleId;
    /**
     * Text as well, so a level such as "12" is never checked as a number.
     */
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Null until setVipLevel runs; getVipLevel returns it unchanged.
     */
    private String vipLevel;

    public void setGameGoldBalance(String gameGoldBalance) {
        this.gameGoldBalance = gameGoldBalance;
    }

    public void setGameUnionName(String gameUnionName) {
        this.gameUnionName = gameUnionName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
