/*
 * Shares one lazily made instance that holds the logged-in user id, and hands login and logout to
 * USDK's manager on the UI thread.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.ky.com.usdk.USDK;

/**
 * 登录管理器
 */
public class ZenvovoSessionManagerImpl {
    private static ZenvovoSessionManagerImpl instance;
    /** The platform user id of the logged-in account, or null. */
    public String userId;

    public static synchronized ZenvovoSessionManagerImpl getInstance() {
        if (instance == null) {
            instance = new ZenvovoSessionManagerImpl();
        }
        return instance;
    }

    public void login(final Activity act) {
        // runOnUiThread runs the task at once on the UI thread and posts it otherwise, so login
        // can return before USDK starts.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                USDK.manager(act).login();
            }
        });
    }

    public void logout(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                USDK.manager(act).logout();
            }
        });
    }
}
