/*
 * Serializable holder of the game's order fields. toPayJson turns them into a JSONObject. vipLevel
 * and productdesc can only be set here, and there is no setter for extension, so toPayJson always
 * sends "" for it.
 */
package com.ky.com.usdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The game's order: role, product, price and its own order id.
 */
public class PayParams implements Serializable {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String productId;
    private String productName;
    private String productdesc;
    private String cpOrderId;
    /**
     * Starts as "" rather than null, so toPayJson always carries the extension key.
     */
    private String extension = "";
    private double price;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    /**
     * Write-only here; its value leaves the class only through toPayJson.
     */
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * org.json's put with a null value removes the key, so unset string fields are missing from
     * the result rather than null. put(double) throws for NaN or infinity. A NaN price therefore
     * returns an object holding the keys up to cpOrderId but no price or extension.
     */
    public JSONObject toPayJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("roleId", roleId);
            jo.put("roleName", roleName);
            jo.put("serverId", serverId);
            jo.put("serverName", serverName);
            jo.put("vipLevel", vipLevel);
            jo.put("productId", productId);
            jo.put("productName", productName);
            // The key is camel-case "productDesc" even though the field is productdesc.
            jo.put("productDesc", productdesc);
            jo.put("cpOrderId", cpOrderId);
            jo.put("price", price);
            jo.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
