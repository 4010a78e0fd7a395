/*
 * Acts as the default channel adapter: its hooks either do nothing or report a fixed outcome
 * through SendBroadcastTool. The first manager() call reads adapter_class from an asset properties
 * file and creates that class by reflection. It then binds the new adapter to the manager's
 * activity and loads its parameter maps, while subclasses override the init, login, pay and
 * float-view hooks. The manager's activity must be set before manager() runs, since both the
 * config lookup and the context come from it.
 */
package com.ky.com.usdk.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.view.CommonTipsDialog;

import java.util.Map;

import org.json.JSONObject;

public class AgentAdapter {

    private static AgentAdapter adapter = new AgentAdapter();

    Map<String, String> game_params=null;

    Map<String, String> agent_params=null;

    protected  Context context;




    public Activity getActivity(){
        return (Activity) context;
    }


    public Context getContext() {
        return context;
    }

    public static AgentAdapter manager(){
        synchronized (AgentAdapter.class){
            // A loaded adapter reports UsdkConfig's agent value, not "base", so later calls return
            // it directly; the fallback adapter keeps null maps, so each call after a failed load
            // retries the reflection.
            if (adapter.agentName().equals("base")) {
                Map<String, String> configMap = SDKTools.getAssetPropConfig(UsdkManager.manager().activity, "usdk/usdk_agent_config.properties");
                String adapter_class = configMap.get("adapter_class");
                try {
                    // The named class must extend AgentAdapter and have a public no-argument
                    // constructor; any failure here installs the plain adapter instead.
                    adapter = (AgentAdapter) Class.forName(adapter_class).newInstance();
                    adapter.context=UsdkManager.manager().activity;
                    adapter.loadParams();
                } catch (Exception e) {
                    Logger.msg(e.getLocalizedMessage(),4);
                    adapter = new AgentAdapter();
                    adapter.context=UsdkManager.manager().activity;
                }
            }
            return adapter;
        }
    }

    protected String agentName(){
        if (game_params==null) {
            return "base";
        }

        return game_params.get("agent");
    }


    /**
     * Runs only for a reflectively created adapter, so on the fallback adapter getGameParam and
     * getAgentParam read null maps.
     */
    private void loadParams(){
        game_params = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
        agent_params = SDKTools.getAssetPropConfig(context, "usdk/usdk_agent_config.properties");
    }


    public void initAgentSdk(){
        // 初始化次渠道SDK

        SendBroadcastTool.sendAgentInitSuccessBroadcast();
    }


    public void initAgentSdkWithData(JSONObject data){
        System.out.println("[USDKKK]"+data);
        return;
    }


    public void loginAgentSdk() {
        // 登陆

    }

    public void reLoginAgentSdk(){
        loginAgentSdk();
    }

    public void loginResult(String data) {
        // 登陆返回结果
    }


    /**
     * By default the game receives a failed-payment broadcast whose message says this channel does
     * not support payment.
     */
    public void pay(PayParams params, JSONObject order) {
        // 支付
        SendBroadcastTool.sendAgentPayBroadcast(false, params, order,"此渠道不支持支付功能");
    }


    public String getGameParam(String name){
        return game_params.get(name);
    }

    public String getAgentParam(String name){
        return agent_params.get(name);
    }



    public boolean showFloatBall(){
        showFloatView();
        return false;
    }


    public void showFloatView(){

    }

    public void hideFloatView(){

    }


    public void exitGame(){
        final CommonTipsDialog exitDialog = new CommonTipsDialog(getContext());

        System.out.println("llllll:"+getContext().toString());
        // The text is looked up by resource name, so a string named ky_confirm_quit must exist in
        // the package.
        exitDialog.show(getActivity().getString(MResource.getIdByName(getActivity(), "string", "ky_confirm_quit")));
        exitDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // Confirming finishes the manager's activity and then ends the process; cancelling
                // only closes the dialog.
                UsdkManager.manager().activity.finish();
                System.exit(0);
            }
        });

        exitDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
    }


    public void switchAccount(){
        SendBroadcastTool.sendAccountFromSdkBroadcast();
    }

    public void logout(){
        SendBroadcastTool.sendLogoutFromGameBroadcast();
    }


    public void uploadRoleInfo(RoleParams params){

    }

    public JSONObject getQueryPayparam(PayParams params){

        return params.toPayJson();
    }

    public boolean beforeUdr(RoleParams roleParams){

        return false;
    }
}
