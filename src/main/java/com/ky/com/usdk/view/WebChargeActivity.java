/*
 * Hosts a WebChargeView that loads a pay URL from the intent extras, and reports the payment
 * outcome when the screen closes. onCreate reads payInfo, order_id, pay_url and amount, registers
 * the activity with ActivityTaskManager, pushes the view and starts loading. On finish or back it
 * reads the pay status flag that WebChargeView saves from page titles. It creates the PayParams
 * class named by the part of payInfo before '@', then reports failure when the flag is true and
 * success when it is false, through Util and through a broadcast carrying order_id.
 */
package com.ky.com.usdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.ActivityTaskManager;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebChargeActivity extends BaseActivity {

    protected String order_id;
    private WebChargeView webChargeView;
    private String payInfo;
    private List<String> menus = new ArrayList<String>();
    private double amount;
    protected String pay_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Closes any dialog left open by the screen that launched this one; a failure here is
            // printed and ignored.
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(MResource.getIdByName(this, "layout",
                "charge_activity_web_koyou_yk"));
        Intent intent = getIntent();
        payInfo = intent.getStringExtra("payInfo");
        order_id = intent.getStringExtra("order_id");
        pay_url = intent.getStringExtra("pay_url");
        // amount falls back to 0 when the extra is missing.
        amount = intent.getDoubleExtra("amount", 0);
        ActivityTaskManager.getInstance().putActivity("WebChargeActivity", this);
        webChargeView = new WebChargeView(this, amount);
        webChargeView.setBackOnClickListener(onclick);
        pushView2Stack(webChargeView.getContentView());
        webChargeView.init(this, pay_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Installed on both tv_back and iv_close through setBackOnClickListener; the back control pops
     * the view stack in both branches, while the close control calls finish(), which reports the
     * result.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id",
                    "tv_back")) {
                if (!isTop()) {
                    popViewFromStack();
                } else {
                    popViewFromStack();
                }
            } else if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id",
                    "iv_close")) {
                finish();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        boolean isInitedPay = PreferencesUtils.getInitPayStatus(this);
        try {
            // payInfo must look like "className@..."; without '@', indexOf gives -1 and substring
            // throws, and a null payInfo throws too; both are caught, so nothing is reported. The
            // named class needs a public no-argument constructor.
            String payName = payInfo.substring(0, payInfo.indexOf("@"));
            PayParams payParams = (PayParams) Class.forName(payName)
                    .newInstance();
            JSONObject trade = new JSONObject();
            trade.put("order_id", order_id);
            // Example: if the last page title had neither result keyword, the flag is true and a
            // failure with code -1 is reported.
            if (isInitedPay) {
                Util.onPayReqFail(-1, "支付失败", amount,null);
                SendBroadcastTool.sendAgentPayBroadcast(false, payParams, trade,
                        "支付失败");
            } else {
                Util.onPayReqSuc("支付成功", amount,null);
                SendBroadcastTool.sendAgentPayBroadcast(true, payParams, trade,
                        "支付成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTaskManager.getInstance().removeActivity("ChargeActivity");
    }

    @Override
    public void onBackPressed() {
        super.finish(); // not finish(), which reports the pay result too
        // Reports the same way as finish() but does not remove anything from ActivityTaskManager.
        boolean isInitedPay = PreferencesUtils.getInitPayStatus(this);
        try {
            String payName = payInfo.substring(0, payInfo.indexOf("@"));
            PayParams payParams = (PayParams) Class.forName(payName)
                    .newInstance();
            JSONObject trade = new JSONObject();
            trade.put("order_id", order_id);
            if (isInitedPay) {
                Util.onPayReqFail(-1, "支付失败", amount,null);
                SendBroadcastTool.sendAgentPayBroadcast(false, payParams, trade,
                        "支付失败");
            } else {
                Util.onPayReqSuc("支付成功", amount,null);
                SendBroadcastTool.sendAgentPayBroadcast(true, payParams, trade,
                        "支付成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
