/*
 * Bridges a web payment page to the payment result handlers: the page's script calls these
 * methods, and each call ends in a success or failure report to Util, which finishes the given
 * activity.
 */
package com.ky.com.usdk.tool;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJSInterface {

    private Activity ctx;
    private double chargeMoney;

    public PayJSInterface(Activity ctx, double chargeMoney){
        this.ctx=ctx;
        this.chargeMoney = chargeMoney;
    }

    @JavascriptInterface
    public void payNotify(String info){
        // Malformed JSON leaves json null, which is reported as a failure with amount 0.
        JSONObject json = null;
        try {
            json = new JSONObject(info);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(json==null){
            Util.onPayReqFail("获取支付信息失败",0,ctx);
            return;
        }
        int status = json.optInt("status");
        double amount = json.optDouble("real_amount");
        // Status 2 is success and 1 is unpaid; anything else, including a missing status read as
        // 0, is failure. A missing real_amount yields NaN.
        if(status==2){
            Util.onPayReqSuc("充值成功",amount,ctx);
        }else if(status==1){
            Util.onPayReqFail("未支付",amount,ctx);
        }else{
            Util.onPayReqFail("支付失败",amount,ctx);
        }
    }

    @JavascriptInterface
    public void closeWeb(){
        // Reports success with the amount given at construction, not one sent by the page.
        Util.onPayReqSuc("充值成功",chargeMoney,ctx);
    }
}
