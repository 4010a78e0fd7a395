/*
 * Abstract facade the game calls. It declares the SDK operations (init, login, pay, role upload,
 * logout, switch account, exit, float view) and holds the six game callbacks, which the receivers
 * in AgentCallBack read through UsdkManager.manager(). manager(Activity) lazily creates one
 * UsdkManager and returns it as the shared instance.
 */
package com.ky.com.usdk;

import android.app.Activity;

import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

public abstract class USDK {

    /**
     * Each callback stays null until the game sets it; calling a setter again replaces the earlier
     * callback.
     */
    private InitCallback initCallback;
    private LoginCallback loginCallback;
    private PayCallback payCallback;
    private ExitGameCallback exitGameCallback;
    private SwitchAccountCallback switchAccountCallback;
    private LogoutCallback logoutCallback;
    private static USDK usdk;


    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setExitGameCallback(ExitGameCallback exitGameCallback) {
        this.exitGameCallback = exitGameCallback;
    }

    public void setSwitchAccountCallback(SwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
    }

    /**
     * Synchronized, so two first calls cannot build two managers; the activity is used only on the
     * first call and ignored afterwards.
     */
    public static synchronized USDK manager(Activity activity) {
        if (usdk == null) {
            usdk = new UsdkManager(activity);
        }
        return usdk;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public ExitGameCallback getExitGameCallback() {
        return exitGameCallback;
    }

    public SwitchAccountCallback getSwitchAccountCallback() {
        return switchAccountCallback;
    }

    /**
     * 初始化SDK
     */
    public abstract void initSDK();

    /**
     * 正常登录
     */
    public abstract void login();

    /**
     * 重新获取验证
     */
    public abstract void reLogin();

    /**
     * 注销
     */
    public abstract void logout();

    /**
     * 登出回调
     */
    public interface LogoutCallback {
        public void callbck(MemInfo memInfo);
    }

    public interface InitCallback {
        void callback();
    }

    /**
     * 支付
     */
    public abstract void pay(PayParams params);

    /**
     * 登录回调
     */
    public interface LoginCallback {
        void callbck(MemInfo memInfo);
    }


    public interface PayCallback {
        /**
         * orderId is the game's cp order id taken from PayParams; in AgentCallBack, success true
         * is sent only after server verification succeeds.
         */
        public void callback(boolean success, String orderId);
    }

    /**
     * 角色数据上传前的处理
     */
    public abstract boolean beforeUdr(RoleParams params);


    /**
     * 角色扩展功能上报数据
     */
    public abstract void uploadRoleInfo(RoleParams params);


    public interface ExitGameCallback {
        void callback();
    }


    /**
     * 退出游戏
     */
    public abstract void exitGame();


    /**
     * 切换账号回调
     */
    public interface SwitchAccountCallback {
        public void callback(MemInfo memInfo);
    }

    /**
     * 切换账号
     */
    public abstract void switchAccount();

    /**
     * 显示浮点
     */
    public abstract void showFloatView();

    /**
     * 隐藏浮点
     */
    public abstract void hideFloatView();


    /**
     * Receives the is_reg value of the verified login, just after the game's login callback has
     * run.
     */
    public abstract void loginResult(String is_reg);
}
