/*
 * Collects the game's order fields as strings under fixed snake_case keys. PaymentData copies this
 * map as it stands, so these key names are exactly what the create-order request carries.
 */
package com.fenmetix.libsupersdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's pay request, kept under the keys the order is created with.
 */
public class SSDKPayInfo {
    /**
     * Package-private so that PaymentData in this package can copy it. Setting a key twice keeps
     * only the last value, and keys that were never set are absent rather than empty.
     */
    final Map<String, String> data = new HashMap<>();

    public void setAppData(String v) { data.put("app_data", v); }
    public void setUid(String v) { data.put("uid", v); }
    public void setGameUid(String v) { data.put("game_uid", v); }
    public void setServerId(String v) { data.put("server_id", v); }
    public void setRoleName(String v) { data.put("role_name", v); }
    public void setRoleId(String v) { data.put("role_id", v); }
    public void setRoleGrade(String v) { data.put("role_grade", v); }
    public void setRoleBalance(String v) { data.put("role_balance", v); }
    public void setProductName(String v) { data.put("product_name", v); }
    public void setProductId(String v) { data.put("product_id", v); }
    public void setCurrency(String v) { data.put("currency", v); }
    public void setProductCount(String v) { data.put("product_count", v); }
    public void setOrderAmount(String v) { data.put("order_amount", v); }
    public void setNoticeUrl(String v) { data.put("notice_url", v); }
    public void setCpOrderId(String v) { data.put("cp_order_id", v); }
    public void setPaymentType(String v) { data.put("payment_type", v); }

    /**
     * These getters return null for a field that was never set.
     */
    public String getUid() { return data.get("uid"); }
    public String getRoleGrade() { return data.get("role_grade"); }
    public String getCpOrderId() { return data.get("cp_order_id"); }
}
