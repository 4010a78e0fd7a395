/*
 * Kinds of data report the game passes to setDatas.
 */
package com.zenvovo.platform.android.game.proxy.data;

public enum ZenvovoDataTypes {
    DATA_CREATE_ROLE, DATA_LOGIN, DATA_FIRST_INTO_ROLE_PAGE, DATA_ROLE_LEVELUP, DATA_SERVER_ROLE_INFO
}
