/*
 * Shows a tip dialog that cannot be cancelled, with its layout and view ids looked up by resource
 * name through MResource. Callers pass the message to show(String), which stores it before
 * showing. The dialog's onCreate then inflates the layout and writes that text into the content
 * view. The two public buttons are found here but get no listener, so callers attach click
 * handling once the dialog has been created.
 */
package com.ky.com.usdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

public class CommonTipsDialog extends Dialog {

    private TextView tvTipsContent;        //提示信息
    public Button btnGoin;        //继续
    public Button btnCancel;    //取消
    private String contentMsg;//内容
    private String titleMsg;//标题
    private Context context;
    public boolean flag = false;

    public CommonTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = View.inflate(context,
                MResource.getIdByName(context, "layout", "layout_common_tips_dialog_yfjh"), null);
        tvTipsContent = (TextView) root.findViewById(MResource.getIdByName(context, "id", "tv_tips_content_yfjh"));
        btnGoin = (Button) root.findViewById(MResource.getIdByName(context, "id", "btn_tips_goin_yfjh"));
        btnCancel = (Button) root.findViewById(MResource.getIdByName(context, "id", "btn_tips_cancel_yfjh"));

        // contentMsg must already be set when onCreate runs on the first show, which is why
        // show(String) assigns it before calling show().
        tvTipsContent.setText(contentMsg);
        setCanceledOnTouchOutside(false);
        // With both cancel options off, neither the back key nor an outside touch closes the
        // dialog, so it is dismissed only from code.
        setCancelable(false);
        setContentView(root);
    }

    public void show(String content) {
        contentMsg = content;
        show();
    }
}
