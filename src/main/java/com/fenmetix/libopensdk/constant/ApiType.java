/*
 * Enumerates the API action codes and keeps a lookup from each code to its constant, filled once
 * when the enum class loads.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

/**
 * 接口类型
 */
public enum ApiType
{
    GOOGLE_PAY(2001),
    DEFAULT_LOGIN(2002),
    MY_CARD(2003)
    ;

    public final int actionCode;

    private static SparseArray<ApiType> map = new SparseArray<>();

    static
    {
        for (ApiType apiType : ApiType.values())
        {
            map.put(apiType.actionCode, apiType);
        }
    }

    private ApiType(int actionCode)
    {
        this.actionCode = actionCode;
    }

    /**
     * Overloads the built-in name lookup by taking an int instead, and returns null when no
     * constant carries the code.
     */
    public static ApiType valueOf(int actionCode)
    {
        return map.get(actionCode);
    }
}
