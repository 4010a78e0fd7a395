/*
 * Adapts the USDK agent interface to the SDK. initAgentSdk registers a user listener and a pay
 * listener with credentials from the agent parameters, and these listeners turn SDK results into
 * broadcasts to the game. Login success or an account switch stores the SDK uid, which pay puts
 * into the order. uploadRoleInfo stores the role that pay, logout and both report builders read.
 * pay keeps the pay params and order so that the pay listener, which gets only an action code and
 * a string, can report and broadcast the outcome. Calls are expected in the order init, login,
 * role upload, then pay.
 */
package com.calberen.channel_supersdk;

import android.widget.Toast;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.AppUserInfo;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.ky.com.usdk.analytics.AppLogUtils;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperSdkAgentAdapter extends AgentAdapter {
    /**
     * Last pay request, set by pay and read by the pay listener; it is null until the first pay, a
     * case that PAY_FAIL and PAY_SUCCESS check.
     */
    private PayParams params_pay;
    /**
     * Order JSON from the last pay. PAY_SUCCESS adds a payType key to this same object before
     * broadcasting it.
     */
    private JSONObject order_json;
    /**
     * Role from the latest uploadRoleInfo. logout and switchAccount report Logout only when it is
     * set, while pay and submitPayInfo read its level.
     */
    private RoleParams params_role;
    /**
     * SDK uid from the last LOGIN_SUCCESS or ACCOUNTSWITCH_SUCCESS. pay sends it as the order's
     * uid, so it is null if pay runs before any login.
     */
    private String uid;

    @Override
    public void initAgentSdk() {// 初始化SDK
        // Registering both listeners here is what routes the SDK's init, login, logout and pay
        // results back into this adapter.
        SuperSDK.init(getAgentParam("appid"), getAgentParam("appSecret"),getAgentParam("privateKey"), userSDKListener, paySDKListener);
    }

    @Override
    public void loginAgentSdk() {// 调用SDK登录
        // The login outcome arrives later at userSDKListener as LOGIN_SUCCESS, LOGIN_FAIL or
        // LOGIN_CANCEL; the tracking event below fires right after the call, before any result.
        SuperSDK.login("");
        AppLogUtils.trackEvent(getContext(), 6);
    }

    @Override
    public void pay(PayParams params, JSONObject order) {// 调用SDK支付
        // Stored so the pay listener can build its Pay report and the game broadcast for this same
        // request.
        params_pay = params;
        order_json = order;
        SSDKPayInfo payInfo = new SSDKPayInfo();
        payInfo.setAppData(params_pay.getExtension());
        payInfo.setUid(uid);
        // gameUid is the USDK member id, while uid above is the SDK's own id from login.
        payInfo.setGameUid(MemInfo.info.getMem_id());
        payInfo.setServerId(params_pay.getServerId());
        payInfo.setRoleName(params_pay.getRoleName());
        payInfo.setRoleId(params_pay.getRoleId());
        // Role level comes from the last uploaded role rather than from the pay params, so
        // uploadRoleInfo must have run first.
        payInfo.setRoleGrade(params_role.getRoleLevel());
        payInfo.setRoleBalance("0");
        payInfo.setProductName(params_pay.getProductName());
        payInfo.setProductId(params_pay.getProductId());
        payInfo.setCurrency("TWD");
        payInfo.setProductCount("1");
        payInfo.setOrderAmount(String.valueOf(params_pay.getPrice()));
        // optString gives an empty string instead of throwing when the order lacks callback_url or
        // order_id.
        payInfo.setNoticeUrl(order.optString("callback_url"));
        payInfo.setCpOrderId(order.optString("order_id"));
        payInfo.setPaymentType("Google支付");
        SuperSDK.pay(payInfo);
        AppLogUtils.trackEvent(context, 22);
        // The CreateOrder report is sent after the SDK pay call; the pay listener later sends a
        // Pay report for the same order.
        submitPayInfo(params_pay, order_json, "CreateOrder");
    }

    /**
     * Reports "Logout" only if a role was uploaded earlier. It then prefers the SDK's logout, then
     * its switchAccount, and otherwise ends the SDK's user as its logout does (LOGOUT_SUCCESS then
     * tells the game through a broadcast).
     */
    @Override
    public void logout() {// SDK注销
        if (params_role != null) {
            submitUserInfo(params_role, "Logout");
        }
        if (SuperSDK.isSupported("logout")) {
            SuperSDK.call("logout");
        } else if (SuperSDK.isSupported("switchAccount")) {
            SuperSDK.call("switchAccount");
        } else {
            UserSDKCallback.getInstance().logoutSuccess();
        }
    }

    /**
     * Runs the same steps as logout and starts no new login itself; a later login reaches the user
     * listener as usual.
     */
    public void switchAccount() {
        if (params_role != null) {
            submitUserInfo(params_role, "Logout");
        }
        if (SuperSDK.isSupported("logout")) {
            SuperSDK.call("logout");
        } else if (SuperSDK.isSupported("switchAccount")) {
            SuperSDK.call("switchAccount");
        } else {
            UserSDKCallback.getInstance().logoutSuccess();
        }
    }

    @Override
    public void uploadRoleInfo(RoleParams params) {// 上传角色信息
        // Stored before reporting, so later pay calls, pay reports and logout all use the newest
        // role.
        params_role = params;
        // Any data type outside 1 to 4 is still reported, labelled extend.
        switch (params_role.getDataType()) {
            case 1:
                submitUserInfo(params_role, "login");
                break;
            case 2:
                submitUserInfo(params_role, "CreateRole");
                break;
            case 3:
                submitUserInfo(params_role, "LevelUp");
                break;
            case 4:
                submitUserInfo(params_role, "Exit");
                break;
            default:
                submitUserInfo(params_role, "extend");
                break;
        }
    }

    /**
     * Receives user results from the SDK. Most cases only log; the others broadcast to the game,
     * update uid, show a toast or finish the activity.
     */
    ISDKListener userSDKListener = new ISDKListener() {

        @Override
        public void onCallback(int action, final String result) {
            // UserAction values with no case pass through the switch with no effect; every handled
            // case except EXIT_PAGE posts its work to the UI thread, so it runs after onCallback
            // returns.
            UserAction userAction = UserAction.valueOf(action);
            switch (userAction) {
                case INIT_FAIL:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("INIT_FAIL : " + result);
                        }
                    });
                    break;
                case LOGOUT_SUCCESS:
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Logger.msg("LOGOUT_SUCCESS : " + result);
                            // Tells the game the user is logged out; logout reaches this point
                            // either through the SDK or directly via logoutSuccess.
                            SendBroadcastTool.sendLogoutFromGameBroadcast();
                        }
                    });
                    break;
                case LOGIN_CANCEL:
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Logger.msg("LOGIN_CANCEL : " + result);
                        }
                    });
                    break;
                case LOGIN_FAIL:
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The result is parsed as user info only to pull out the error message
                            // shown in the toast.
                            AppUserInfo userInfo = new AppUserInfo(result);
                            String errMsg = userInfo.getErrorMsg();
                            Logger.msg("LOGIN_FAIL : " + errMsg);
                            Toast.makeText(context, "登录失败：" + errMsg,Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case LOGIN_SUCCESS:
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Logger.msg("LOGIN_SUCCESS : " + result);
                            try {
                                // If the result is not valid JSON, the catch only prints the
                                // error, so uid keeps its old value and no login broadcast is
                                // sent.
                                JSONObject data = new JSONObject(result);
                                AppUserInfo userInfo = new AppUserInfo(result);
                                uid = userInfo.getSuperSDKUid();
                                Logger.msg("uidddddd:"+uid);
                                SendBroadcastTool.sendAgentLoginSuccessBroadcast(data.toString());
                                // The floating button is requested at the top-left, and only when
                                // the SDK supports it.
                                if(SuperSDK.isSupported("showFloatButton")) {
                                    Map<String,String> params = new HashMap<String,String>();
                                    params.put("position","topLeft");
                                    SuperSDK.call("showFloatButton",params);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                case PLATFORM_ENTER:
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Logger.msg("PLATFORM_ENTER : " + result);
                        }
                    });
                    break;
                case INIT_SUCCESS:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("INIT_SUCCESS : " + result);
                            SendBroadcastTool.sendAgentInitSuccessBroadcast();
                        }
                    });
                    break;
                case PAUSE_PAGE:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("PAUSE_PAGE : " + result);
                        }
                    });
                    break;

                case EXIT_PAGE:
                    // Finishes the activity straight from the callback, without posting to the UI
                    // thread.
                    getActivity().finish();
                    break;
                case REALNAME_REGISTER:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("REALNAME_REGISTER : " + result);
                        }
                    });
                    break;
                case ANTIADDICTION_QUERY:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("ANTIADDICTION_QUERY : " + result);
                        }
                    });
                    break;
                case ACCOUNTSWITCH_SUCCESS:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("ACCOUNTSWITCH_SUCCESS : " + result);
                            // Another account logged in over the current one: USDK logs it in.
                            uid = new AppUserInfo(result).getSuperSDKUid();
                            // Unlike LOGIN_SUCCESS, the raw result is forwarded without a JSON
                            // check, and no floating button is requested.
                            SendBroadcastTool.sendAgentLoginSuccessBroadcast(result);
                        }
                    });
                    break;

                case ACCOUNTSWITCH_FAIL:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("ACCOUNTSWITCH_FAIL : " + result);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Receives pay results from the SDK; whatever the action, each callback first sends a Pay
     * report for the stored order.
     */
    ISDKListener paySDKListener = new ISDKListener() {
        @Override
        public void onCallback(int action, final String resultCallback) {
            {// 上报数据
                // Sent before the action is read, so a cancel or a failure is also reported as
                // Pay, using params_pay and order_json from the last pay call.
                submitPayInfo(params_pay, order_json, "Pay");
            }

            final PayAction payAction = PayAction.valueOf(action);
            switch (payAction) {
                case PAY_CANCEL:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("PAY_CANCEL : " + resultCallback);
                        }
                    });
                    break;
                case PAY_FAIL:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("PAY_FAIL : " + resultCallback);
                            // No pay request has been stored, so there is nothing to report to the
                            // game.
                            if (params_pay == null) {
                                return;
                            }

                            SendBroadcastTool.sendAgentPayBroadcast(false, params_pay, order_json, "支付失败");
                        }
                    });
                    break;
                case PAY_SUCCESS:
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.msg("PAY_SUCCESS : " + resultCallback);
                            if (params_pay == null || order_json == null) {
                                return;
                            }

                            try {
                                // Mutates the stored order, so the payType key stays on order_json
                                // until the next pay replaces the object.
                                order_json.put("payType","MyCard");
                                SendBroadcastTool.sendAgentPayBroadcast(true, params_pay, order_json, "支付成功");
                            } catch (Exception e) {
                                System.out.println("[game_sdk]PAY_SUCCESS Exception:" + e);
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case PAY_WAIT_CHECK:
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Logger.msg("PAY_WAIT_CHECK : " + resultCallback);
                        }
                    });
                    break;

            }
        }
    };

    /**
     * Builds the "submitData" role report, with ext labelling the event type. Gender, age, power and
     * the party and profession fields are fixed values rather than read from the role.
     */
    private void submitUserInfo(RoleParams params, String ext) {
        Map<String, String> data = new HashMap<String, String>();

        data.put("roleId", params.getRoleid());
        data.put("roleName", params.getRoleName());
        data.put("roleLevel", params.getRoleLevel());
        data.put("roleBalance", params.getRoleBalance());
        data.put("userGender", "2");
        data.put("userAge", "-1");

        data.put("roleVip", params.getRoleVip());
        data.put("zoneId", params.getServerId());
        data.put("zoneName", params.getServerName());
        // Concatenating with an empty string turns both times into text, whatever their type.
        data.put("role_create_time", ""+params.getRoleCreateTime());
        data.put("role_level_up_time", ""+params.getRoleLevelUpTime());
        data.put("partyName", params.getPartyName());
        data.put("partyId", "");
        data.put("partyRoleId", "");
        data.put("partyRoleName", "");
        data.put("professionId", "");
        data.put("professionName", "");
        data.put("power", "0");

        data.put("ext", ext); // 上报的业务类型

        // Pay reports use the same submitData call, so ext and the keys are what tell the two
        // report kinds apart.
        SuperSDK.call("submitData", data);
    }

    /**
     * Builds a submitData pay report from the pay params and order, labelled by ext as CreateOrder
     * or Pay. Currency, product count and virtual currency balance are fixed, and role level comes
     * from the stored role rather than from params.
     */
    private void submitPayInfo(PayParams params,JSONObject order, String ext){
        Map<String, String> data = new HashMap<String, String>();

        // An order without order_id gives an empty orderId.
        data.put("orderId", order.optString("order_id"));
        data.put("orderAmount", ""+params.getPrice());
        data.put("currency", "TWD");
        data.put("productName", params.getProductName());
        data.put("productId", params.getProductId());//当前购买物品的id
        data.put("virtualProductCount", "1");
        data.put("roleLevel", params_role.getRoleLevel());
        data.put("roleId", params.getRoleId()); // 游戏角色id
        data.put("zoneId", params.getServerId());  // 游戏区服ID
        data.put("virtualCurrencyAmount", "100"); // 当前用户的虚拟币余额

        // submitData 当前业务类型
        data.put("ext", ext);

        SuperSDK.call("submitData", data);
    }
}
