package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.model.MemInfo;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bridges the game's activity lifecycle and SDK callbacks to USDK; most forwards are posted to the
 * UI thread of the activity passed in.
 */
public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {
    private String TAG = getClass().getSimpleName();
    private static ZenvovoActivityStubImpl instance;

    private Activity mContext;

    public ZenvovoActivityStubImpl() {
        super();
    }

    public static ZenvovoActivityStubImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoActivityStubImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoActivityStubImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Reads assets/funcellconfig.xml and scans the root's children for clientKey; any exception,
     * such as a missing asset or bad XML, is printed to stderr and swallowed, so applicationInit
     * goes on.
     */
    public void readConfig(Activity act) {
        try (InputStream file = act.getAssets().open("funcellconfig.xml")) {
            DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory
                    .newInstance();
            // 不展开外部实体引用
            docBuilderFact.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFact.newDocumentBuilder();
            Document doc = docBuilder.parse(file);
            Element docEle = doc.getDocumentElement();
            NodeList outerList = docEle.getChildNodes();
            for (int i = 0; i < outerList.getLength(); i++) {
                // Only element children count; whitespace text and comment nodes between elements
                // are skipped.
                if (outerList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element outerElement = (Element) outerList.item(i);
                    String outerName = outerElement.getNodeName();
                    if (outerName.equals("clientKey")) {
                        NodeList innerList = outerElement.getChildNodes();
                        for (int j = 0; j < innerList.getLength(); j++) {
                            if (innerList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                Element innerElement = (Element) innerList
                                        .item(j);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.err.println(ex);
        }
    }

    /**
     * This overload does nothing; SDK setup goes through the varargs onCreate below.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * params[0] must be the saved-state Bundle. An empty array or a non-Bundle first element
     * throws inside the runnable and is only printed, so neither call below runs.
     */
    public void onCreate(final Activity ctx, final Object... params) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bun = (Bundle) params[0];
                    // Runs before initSDK; if it throws, initSDK is not reached.
                    UsdkActivity.manager(ctx).onCreate(bun);
                    USDK.manager(ctx).initSDK();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart(final Activity act) {
        // runOnUiThread runs the block at once when already on the UI thread, otherwise it is
        // queued.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "实例化" + act);
                UsdkActivity.manager(act).onStart();
            }
        });
    }

    @Override
    public void onRestart(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UsdkActivity.manager(act).onRestart();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // mContext is assigned only in applicationInit, so this relies on that having run first.
        UsdkActivity.manager(mContext).onNewIntent(intent);
    }
    @Override
    public void onResume(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UsdkActivity.manager(act).onResume();
            }
        });
    }

    @Override
    public void onStop(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UsdkActivity.manager(act).onStop();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses mContext, so it depends on applicationInit having run.
        UsdkActivity.manager(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onPause(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UsdkActivity.manager(act).onPause();
            }
        });
    }

    @Override
    public void onDestroy(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UsdkActivity.manager(act).onDestroy();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(final Activity act, final Configuration newConfig) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UsdkActivity.manager(act).onConfigurationChanged(newConfig);
            }
        });
    }

    @Override
    public void onActivityResult(final Activity act, final int requestCode, final int resultCode, final Intent data) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UsdkActivity.manager(act).onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public Object callFunction(Activity activity, String method, Object... params) {
        // Returns null for every method name.
        return null;
    }

    @Override
    public void applicationInit(final Activity act, final IZenvovoInitCallBack initCallback, final IZenvovoSessionCallBack sessionCallback,
                                final IZenvovoPayCallBack payCallback) {

        // mContext kept here is what onNewIntent, onRequestPermissionsResult and the init, pay and
        // exit listeners below use.
        mContext = act;
        // 读取配置文件
        readConfig(act);

        // Listeners are registered only once this posted block runs on the UI thread.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // 设置初始化监听器
                USDK.manager(act).setInitCallback(new USDK.InitCallback() {

                    @Override
                    public void callback() {
                        Log.e(TAG, "----初始化成功");
                        // Passes mContext and the initCallback given to applicationInit.
                        BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(mContext, initCallback);
                    }

                });

                // 设置登陆监听器
                USDK.manager(act).setLoginCallback(new USDK.LoginCallback() {

                    @Override
                    public void callbck(MemInfo memInfo) {
                        Log.e(TAG, "----登录成功");
                        // 获取用户id
                        String userId = memInfo.getPlayer_id();

                        // 获取用户token
                        String strtoken = memInfo.getPlayer_token();
                        // 获取渠道id
                        String channel = memInfo.getChannel_id();
                        // Token is the channel id and player token joined by ":::", e.g. channel
                        // "12" and token "abc" give "12:::abc"; a null part becomes "null".
                        String token = channel + ":::" + strtoken;

                        Log.e(TAG, "****player_id:" + userId);

                        // userId fills both id arguments; the session callback comes from the
                        // proxy, not the sessionCallback parameter.
                        BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act, userId, userId, token,
                                BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                    }
                });


                // 设置登出监听器
                USDK.manager(act).setLogoutCallback(new USDK.LogoutCallback() {

                    @Override
                    public void callbck(MemInfo memInfo) {
                        Log.e(TAG, "----登出成功");
                        BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(
                                BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                    }
                });

                // 设置切换账号监听器
                USDK.manager(act).setSwitchAccountCallback(new USDK.SwitchAccountCallback() {

                    @Override
                    public void callback(MemInfo info) {

                        // 获取用户id
                        String userId = info.getPlayer_id();

                        // 获取用户token
                        String strtoken = info.getPlayer_token();
                        // 获取渠道id
                        String channel = info.getChannel_id();
                        String token = channel + ":::" + strtoken;
                        // An account switch is reported as a new login with the same token format.
                        BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act, userId, userId, token,
                                BaseZenvovoGameSdkProxy.getInstance().GetSessionCallBack());
                    }
                });

                // 设置支付回调监听器
                USDK.manager(mContext).setPayCallback(new USDK.PayCallback() {
                    @Override
                    public void callback(boolean isSuccess, String orderinfo) {

                        // Every non-success result is reported as cancel; orderinfo is not read.
                        if (!isSuccess) {
                            Log.e(TAG, "****返回支付未成功");
                            BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack().onCancel("pay onCancel");
                            return;
                        }
                        Log.e(TAG, "****返回onPaySuccess支付成功");
                        // Order data comes from the params stored by the last
                        // ZenvovoChargerImpl.pay call, so a pay call must precede this; otherwise
                        // GetPayParams() returns null.
                        String mOrderId = ZenvovoChargerImpl.getInstance().GetPayParams().getmOrderId();
                        String mExtrasParams = ZenvovoChargerImpl.getInstance().GetPayParams().getmExtrasParams();
                        // The value reported as sign is the ORDER_STRING entry, i.e. the game
                        // order id given to pay.
                        String sign = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle().getString("ORDER_STRING");
                        BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack().onSuccess(mOrderId, sign, mExtrasParams);
                    }

                });
                // 设置退出游戏监听器
                USDK.manager(mContext).setExitGameCallback(new USDK.ExitGameCallback() {
                    @Override
                    public void callback() {
                        // The exit callback must already be set on the proxy when the channel exit
                        // fires.
                        BaseZenvovoGameSdkProxy.getInstance().getExitCallBack().onChannelExit();
                    }
                });
            }
        });


    }
}
