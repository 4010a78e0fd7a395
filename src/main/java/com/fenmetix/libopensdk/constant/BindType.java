package com.fenmetix.libopensdk.constant;

/**
 * need_bind of a login answer: 0 nothing to bind; 1 email, 2 mobile (the player must bind);
 * 3 email, 4 mobile (the player may close the page and skip it).
 */
public class BindType {
    public static final int NONE = 0;
    public static final int EMAIL = 1;
    public static final int MOBILE = 2;
    public static final int EMAIL_OPTIONAL = 3;
    public static final int MOBILE_OPTIONAL = 4;

    public static boolean isBindEmail(int needBind) {
        return needBind == EMAIL || needBind == EMAIL_OPTIONAL;
    }

    public static boolean isBindMobile(int needBind) {
        return needBind == MOBILE || needBind == MOBILE_OPTIONAL;
    }

    public static boolean isOptional(int needBind) {
        return needBind == EMAIL_OPTIONAL || needBind == MOBILE_OPTIONAL;
    }
}
