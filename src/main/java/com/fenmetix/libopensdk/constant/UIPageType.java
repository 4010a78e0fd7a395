/*
 * Enumerates UI page codes and builds a SparseArray from each code to its constant when the class
 * loads, so valueOf(int) returns the matching constant or null for a code no constant carries.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

/**
 * 页面类型
 */
public enum UIPageType {
    MOBILE_CODE(1001),
    EMAIL_CODE(1002),
    ONE_KEY(1003),
    TEMPORARY(1004),
    TEMPORARY_AUTO(1005),
    QUICK(1006),
    BIND_MOBILE(1007),
    BIND_EMAIL(1008),
    PASSWORD(1009),
    ALL(1010),

    WE_CHAT(1011),
    QQ(1012),

    FACEBOOK(1021),
    GOOGLE(1022),
    TWITTER(1023),
    LINE(1024),

    GAME_CONTRACT(1101),
    GAME_PRIVACY(1102),
    PAY_PAGE(1103),
    REALNAME(1104),
    BIND(1105),
    USER_CENTER(1106);

    public final int actionCode;

    private static SparseArray<UIPageType> map = new SparseArray<>();

    static {
        for (UIPageType pageType : UIPageType.values()) {
            map.put(pageType.actionCode, pageType);
        }
    }

    private UIPageType(int actionCode) {
        this.actionCode = actionCode;
    }

    public static UIPageType valueOf(int pageCode) {
        return map.get(pageCode);
    }

    /**
     * Scans every constant instead of using the map; for example 1106 returns true, while 1013,
     * which falls in a gap between codes, returns false.
     */
    public static boolean isUserAction(int pageCode) {
        for (UIPageType uiPageType : UIPageType.values()) {
            if (uiPageType.actionCode == pageCode) {
                return true;
            }
        }
        return false;
    }
}
