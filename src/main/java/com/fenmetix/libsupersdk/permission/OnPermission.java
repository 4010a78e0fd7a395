/*
 * Callback pair reporting which requested permissions were granted and which denied.
 */
package com.fenmetix.libsupersdk.permission;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);
    void noPermission(List<String> denied, boolean hasOtherPermission);
}
