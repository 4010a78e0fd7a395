/*
 * Process-wide static flags shared by the whole SDK, read and written without synchronization.
 * Each lock and unlock sets one flag to true or false.
 */
package com.fenmetix.libsupersdk.manager;

/**
 * SDK states: init done, a login or pay under way, app sent to the background, order query
 * under way.
 */
public class StatusManager {
    /**
     * initSuccess has no unlock method; only resetStatus sets it back to false.
     */
    private static boolean initSuccess;
    private static boolean logging;
    private static boolean paying;
    private static boolean backToDesktop;
    private static boolean queryOrder;

    public static boolean isInitSuccess() { return initSuccess; }
    public static void initSuccess() { initSuccess = true; }

    public static boolean isLogging() { return logging; }
    public static void lockLoggingStatus() { logging = true; }
    public static void unlockLoggingStatus() { logging = false; }

    public static boolean isPaying() { return paying; }
    public static void lockPayingStatus() { paying = true; }
    public static void unlockPayingStatus() { paying = false; }

    public static void lockBackToDesktopFlag() { backToDesktop = true; }
    public static void unlockBackToDesktopFlag() { backToDesktop = false; }

    public static void lockQueryOrder() { queryOrder = true; }
    public static void unlockQueryOrder() { queryOrder = false; }

    /**
     * Clears all five flags at once, returning to the state before init.
     */
    public static void resetStatus() {
        initSuccess = false;
        logging = false;
        paying = false;
        backToDesktop = false;
        queryOrder = false;
    }
}
