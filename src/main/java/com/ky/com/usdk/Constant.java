/*
 * Holds the endpoint names for each server request (init, login, order, crash log, notice, update
 * check, package list, simulator report, logout, install, role report, order recheck), plus the
 * SDK version and client key strings. Resource names Android resource types for lookups by name.
 */
package com.ky.com.usdk;

public class Constant {

    public static String URL_INIT = "init";//初始化

    public static String URL_LOGIN = "login";//登录

    public static String URL_PAY = "order";//支付获取订单

    public static String URL_CRASH = "crash";//上传错误日志

    public static String URL_NOTICE = "notice";//游戏公告

    public static String URL_GAMEUPDATE = "update";//检测游戏更新

    public static String URL_PACKCOL = "device_pkg";//收集游戏列表

    public static String URL_SIMPACK = "simulator";//上报模拟器信息

    public static String URL_LOGOUT = "logout";//登出日志上报

    public static String URL_INSTALL = "install";//安装日志上报

    public static final String URL_ROLE_UPDATE = "role";//角色信息上报

    public static final String URL_QUERY_ORDER = "checkorder";//补单

    public static String SDK_VERS = "400";

    public static String CLIENTKEY = "12345678";


    /**
     * These type names match the second argument of MResource.getIdByName, which other files pass
     * as literals such as "string".
     */
    public final class Resource {
        public static final String ID = "id";

        public static final String STRING = "string";

        public static final String STYLE = "style";

        public static final String DRAWABLE = "drawable";

        public static final String LAYOUT = "layout";

        public static final String COLOR = "color";

    }


}
