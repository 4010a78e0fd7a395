/*
 * Starts the SDK in a fixed chain and relays the game's calls. initSDK fetches the URL table into
 * Util.urlsJson and only then calls initServer. Only when the server's init succeeds does it send
 * the install and package reports, start the notice and update checks, and initialise the channel
 * adapter. Login, logout, switching, the float view and exit go straight to
 * AgentAdapter.manager(). pay needs MemInfo.info and a role already passed to uploadRoleInfo. It
 * then gets the server's order and pays either on a web page or through the channel.
 */
package com.ky.com.usdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.ModifyPackInfos;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.GetUrlUtils;
import com.ky.com.usdk.netmodel.InitNetUtils;
import com.ky.com.usdk.netmodel.InstallNetUtils;
import com.ky.com.usdk.netmodel.NoticeNetUtils;
import com.ky.com.usdk.netmodel.PackCollectNetUtils;
import com.ky.com.usdk.netmodel.PayNetUtil;
import com.ky.com.usdk.netmodel.RoleNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.tool.Util;
import com.ky.com.usdk.update.UpdateNetUtil;
import com.ky.com.usdk.view.CommonTipsDialog;
import com.ky.com.usdk.view.NoticeDialog;
import com.ky.com.usdk.view.WebChargeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The USDK: its server (URL table, init, login check, order) and the channel's adapter. Results
 * come back through AgentCallBack's broadcasts to the game's callbacks.
 */
public class UsdkManager extends USDK {
    /**
     * Holds the most recently constructed instance; manager() returns null until one exists.
     */
    private static UsdkManager manager;
    public Activity activity;
    boolean bInit;
    /**
     * Set by uploadRoleInfo and checked by pay; it stays null until the game reports a role.
     */
    public RoleParams role;

    public UsdkManager(Activity activity) {
        this.activity = activity;
        // Each new instance replaces the static one, so manager() follows the latest activity.
        manager = this;
    }

    public static UsdkManager manager() {
        return manager;
    }

    /**
     * URL table, then the server's init, then the channel's init; the channel's init broadcast
     * reaches the game's init callback.
     */
    @Override
    public void initSDK() {
        // Runs before any request, so it happens even when the URL table then fails to load.
        AgentCallBack.agentCallBack.resetCallBack();
        new GetUrlUtils().dowork(activity, new NetCallBack<String, String>() {
            @Override
            public void onSuccess(String urls) {
                try {
                    // A malformed table ends the chain here, so neither the server's init nor the
                    // channel's init runs.
                    Util.urlsJson = new JSONObject(urls);
                } catch (JSONException e) {
                    Logger.msg("URL表格式异常：" + urls, 4);
                    return;
                }
                initServer();
            }

            @Override
            public void onFailure(String error) {
                // Only logged; the shown code neither retries nor calls back, so init stops here.
                Logger.msg("URL表获取失败", 4);
            }
        });
    }

    private void initServer() {
        new InitNetUtils().dowork(activity, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onSuccess(NetResultCode code) {
                // These reports pass no callback, and their results do not affect the rest of
                // init.
                new InstallNetUtils().dowork(activity, null);
                new PackCollectNetUtils().setModel(new ModifyPackInfos()).dowork(activity, null);
                // The notice and update checks each make their own request and do not wait for the
                // channel init below.
                showNotice();
                checkUpdate();
                try {
                    // If code.data is not JSON, only this call is skipped; initAgentSdk below
                    // still runs.
                    AgentAdapter.manager().initAgentSdkWithData(new JSONObject(code.data));
                } catch (JSONException e) {
                    Logger.msg("init data: " + code.data);
                }
                AgentAdapter.manager().initAgentSdk();
            }

            @Override
            public void onFailure(NetResultCode error) {
                // On failure the channel adapter is never initialised; the user sees only the
                // server's message as a toast.
                Logger.msg(error.toString(), 4);
                ToastUtil.show(activity, error.msg);
            }
        });
    }

    /**
     * The server's notice (data.title, data.content), if it has one.
     */
    private void showNotice() {
        new NoticeNetUtils().dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // optString gives "" for a missing key, so a notice with no content shows nothing,
                // while an empty title is allowed.
                if (data != null && !data.optString("content").isEmpty()) {
                    new NoticeDialog(activity).show(data.optString("title"), data.optString("content"));
                }
            }

            @Override
            public void onFailure(NetResultCode error) {
                Logger.msg(error.toString(), 4);
            }
        });
    }

    /**
     * A newer version (data.url, data.msg) is offered in the tips dialog; "go" opens its page.
     */
    private void checkUpdate() {
        new UpdateNetUtil().dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
            @Override
            public void onSuccess(JSONObject json) {
                final JSONObject data = json.optJSONObject("data");
                // Without data or a url there is no update to offer, so no dialog is shown.
                if (data == null || data.optString("url").isEmpty()) {
                    return;
                }
                final CommonTipsDialog dialog = new CommonTipsDialog(activity);
                dialog.show(data.optString("msg"));
                dialog.btnGoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Reads url from the captured data when the button is pressed and hands it
                        // to whatever app handles ACTION_VIEW.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url"))));
                    }
                });
                dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(NetResultCode error) {
                Logger.msg(error.toString(), 4);
            }
        });
    }

    @Override
    public void login() {
        AgentAdapter.manager().loginAgentSdk();
    }

    @Override
    public void reLogin() {
        AgentAdapter.manager().reLoginAgentSdk();
    }

    @Override
    public void logout() {
        AgentAdapter.manager().logout();
    }

    /**
     * The server's order first; its pay_url, if any, is paid on the web page, otherwise through
     * the channel. Without a member or role no order can be made.
     */
    @Override
    public void pay(final PayParams params) {
        // role is filled only by uploadRoleInfo, so the game must report a role before paying. The
        // refusal reaches the game at once with its own cpOrderId.
        if (MemInfo.info == null || role == null) {
            Logger.msg("支付前需登录并上报角色", 4);
            getPayCallback().callback(false, params.getCpOrderId());
            return;
        }
        DialogUtil.showDialog(activity, "");
        new PayNetUtil().setModel(params).dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
            @Override
            public void onSuccess(JSONObject order) {
                String payUrl = order.optString("pay_url");
                // A missing pay_url reads as "", so such an order goes to the channel with the
                // server's order JSON.
                if (payUrl.isEmpty()) {
                    DialogUtil.dismissDialog();
                    AgentAdapter.manager().pay(params, order);
                    return;
                }
                Intent intent = new Intent(activity, WebChargeActivity.class);
                intent.putExtra("payInfo", params.toString());
                intent.putExtra("order_id", order.optString("order_id"));
                intent.putExtra("pay_url", payUrl);
                intent.putExtra("amount", params.getPrice());
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(NetResultCode error) {
                DialogUtil.dismissDialog();
                Logger.msg("下单失败：" + error, 4);
                ToastUtil.show(activity, error.msg);
                // A failed order is reported to the game as false with its cpOrderId, the same as
                // the refusal above.
                getPayCallback().callback(false, params.getCpOrderId());
            }
        });
    }

    /**
     * The adapter may take the role data over: true ends the upload there.
     */
    @Override
    public boolean beforeUdr(RoleParams params) {
        return AgentAdapter.manager().beforeUdr(params);
    }

    @Override
    public void uploadRoleInfo(RoleParams params) {
        // Stored before beforeUdr, so even a role the adapter takes over lets pay go ahead.
        role = params;
        if (beforeUdr(params)) {
            return;
        }
        // RoleNetUtils reads the member's id and token from MemInfo.info, so the server report is
        // sent only after login. The adapter gets the role either way.
        if (MemInfo.info != null) {
            new RoleNetUtils().setModel(params).dowork(activity, null);
        }
        AgentAdapter.manager().uploadRoleInfo(params);
    }

    @Override
    public void exitGame() {
        AgentAdapter.manager().exitGame();
    }

    @Override
    public void switchAccount() {
        AgentAdapter.manager().switchAccount();
    }

    @Override
    public void showFloatView() {
        AgentAdapter.manager().showFloatView();
    }

    @Override
    public void hideFloatView() {
        AgentAdapter.manager().hideFloatView();
    }

    @Override
    public void loginResult(String is_reg) {
        AgentAdapter.manager().loginResult(is_reg);
    }
}
