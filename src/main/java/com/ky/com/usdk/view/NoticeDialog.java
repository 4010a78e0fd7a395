/*
 * Shows a notice with a title and content in a dialog that only its own button can close.
 * show(String, String) stores both strings before showing. onCreate then inflates the layout by
 * resource name, fills the two text views and registers the dialog as the button's click listener.
 * onClick resolves the button id by the same name and dismisses the dialog on a match.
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

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private TextView tvNoticeTitle;         //标题
    private TextView tvNoticeContent;        //提示信息
    private Button btnGoin;        //继续
    private String contentMsg;//内容
    private String titleMsg;//标题
    private Context context;

    public NoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = View.inflate(context,
                MResource.getIdByName(context, "layout", "layout_notice_yfjh"), null);
        tvNoticeTitle = (TextView) root.findViewById(MResource.getIdByName(context, "id", "tv_notic_title_yfjh"));
        tvNoticeContent = (TextView) root.findViewById(MResource.getIdByName(context, "id", "tv_notice_content_yfjh"));
        btnGoin = (Button) root.findViewById(MResource.getIdByName(context, "id", "btn_goin_yfjh"));

        tvNoticeTitle.setText(titleMsg);
        tvNoticeContent.setText(contentMsg);

        // The dialog itself handles the button's clicks, so dismissal goes through onClick below.
        btnGoin.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches are ignored, so the button is the only way to close the
        // notice.
        setCancelable(false);
        setContentView(root);
    }

    public void show(String title, String content) {
        contentMsg = content;
        titleMsg = title;
        // Any exception from showing is printed and swallowed, so the caller gets no signal that
        // the notice failed to appear.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The id is looked up again by the same resource name used in onCreate, so the two stay in
        // step without storing the id.
        if (v.getId() == MResource.getIdByName(context, "id", "btn_goin_yfjh")) {
            dismiss();
        }
    }
}
