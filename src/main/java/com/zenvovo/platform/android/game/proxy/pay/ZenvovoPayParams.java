/*
 * Collects one purchase's fields. Four setters also copy their value into a Bundle, while count,
 * description, type, extras and role stay only in fields.
 */
package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/**
 * One purchase. The order id, item name, item id and amount are also kept in the bundle under
 * ORDER_STRING, PAY_ITEM_NAME, PAY_ITEM_STRING and MONEY (a float), the keys the channel's
 * charger reads.
 */
public class ZenvovoPayParams {
    /**
     * Made with the object and never replaced, so getmBundle returns the same bundle the setters
     * fill; a key is absent until its setter has run.
     */
    private final Bundle mBundle = new Bundle();
    private String mExtrasParams;
    private String mItemAmount;
    private int mItemCount;
    private String mItemDescription;
    private String mItemId;
    private String mItemName;
    private String mItemType;
    private String mOrderId;
    private ZenvovoRoleInfo mRoleInfo;

    public Bundle getmBundle() {
        return mBundle;
    }

    public String getmExtrasParams() {
        return mExtrasParams;
    }

    public void setmExtrasParams(String extrasParams) {
        mExtrasParams = extrasParams;
    }

    public void setmItemAmount(String itemAmount) {
        mItemAmount = itemAmount;
        // Float.parseFloat throws NumberFormatException for text such as "" or "6 USD" and
        // NullPointerException for null, after mItemAmount is already set; "6.00" stores 6.0f.
        mBundle.putFloat("MONEY", Float.parseFloat(itemAmount));
    }

    public void setmItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setmItemDescription(String itemDescription) {
        mItemDescription = itemDescription;
    }

    public void setmItemId(String itemId) {
        mItemId = itemId;
        mBundle.putString("PAY_ITEM_STRING", itemId);
    }

    public void setmItemName(String itemName) {
        mItemName = itemName;
        mBundle.putString("PAY_ITEM_NAME", itemName);
    }

    public void setmItemType(String itemType) {
        mItemType = itemType;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String orderId) {
        mOrderId = orderId;
        mBundle.putString("ORDER_STRING", orderId);
    }

    public ZenvovoRoleInfo getmRoleInfo() {
        return mRoleInfo;
    }

    public void setmRoleInfo(ZenvovoRoleInfo roleInfo) {
        mRoleInfo = roleInfo;
    }
}
