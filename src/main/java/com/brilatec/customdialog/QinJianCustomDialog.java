/*
 * Shows a modal dialog with up to three buttons on the UI thread and blocks the calling thread
 * until one of them is clicked, then returns that button's ID. showMesBox stores the activity as
 * context, posts openMessageBox to the UI thread, then polls the volatile pressbuttonIndex every
 * 100 ms. openMessageBox maps flags to button labels and to IDs in btn1Index..btn3Index, builds a
 * non-cancelable dialog, and each click listener writes its ID into pressbuttonIndex and dismisses
 * the dialog. The caller must not be the UI thread, because the polling loop would then block the
 * thread that delivers the clicks.
 */
package com.brilatec.customdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldevel.mmo.nirvana.zhtw.resources.R;

public class QinJianCustomDialog {

	/**
	 * 返回的按钮
	 */
	final int ID_OK = 1;
	final int ID_CANCEL = 2;
	final int ID_ABORT = 3;
	final int ID_RETRY = 4;
	final int ID_IGNORE = 5;
	final int ID_YES = 6;
	final int ID_NO = 7;
	final int ID_CONTINUE = 11;

	/**
	 * 消息框的类型
	 */
	final int MB_OK = 0x00000000;
	final int MB_OKCANCEL = 0x00000001;
	final int MB_ABORTRETRYIGNORE = 0x00000002;
	final int MB_YESNOCANCEL = 0x00000003;
	final int MB_YESNO = 0x00000004;
	final int MB_RETRYCANCEL = 0x00000005;
	final int MB_CANCELTRYCONTINUE = 0x00000006;

	/**
	 * 默认的按钮名（英文）
	 */
	final String BUTTON_OK_TEXT = "OK";
	final String BUTTON_CANCEL_TEXT = "Cancel";
	final String BUTTON_ABORT_TEXT = "Abort";
	final String BUTTON_RETRY_TEXT = "Retry";
	final String BUTTON_IGNORE_TEXT = "Ignore";
	final String BUTTON_YES_TEXT = "Yes";
	final String BUTTON_NO_TEXT = "No";
	final String BUTTON_CONTINUE_TEXT = "Continue";

	/**
	 * Written by a click listener on the UI thread and read by the waiting thread, hence volatile;
	 * 0 means no click yet, which is why no ID constant is 0.
	 */
	volatile int pressbuttonIndex = 0;
	/**
	 * IDs for the three buttons, set by openMessageBox from flags and reset to 0 by showMesBox
	 * once a result has been taken.
	 */
	int btn1Index = 0;
	int btn2Index = 0;
	int btn3Index = 0;
	/**
	 * Holds the dialog last built, so the click listeners can dismiss it.
	 */
	AlertDialog customDialog = null;
	Context m_context = null;

	// 在界面线程中弹出消息框，并阻塞等待按钮被点击，返回按钮的ID
	public  int showMesBox(Activity activity, final String tip,final String msg,final int flags)
	{
		// Set before posting the Runnable because openMessageBox reads m_context on the UI thread.
		m_context = activity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				openMessageBox(tip, msg, flags);
			}
		});

		// An interrupt is only printed and the loop goes on, so interrupting the caller does not
		// end the wait.
		while(true)
		{
			int temp = pressbuttonIndex;
			if(temp!=0)
			{
				// Cleared so that the next call starts at 0 and does not return this result again
				// immediately.
				pressbuttonIndex = 0;
				btn1Index = 0;
				btn2Index = 0;
				btn3Index = 0;
				Log.v("openMessageBox","temp = "+temp);
				return temp;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	private void  openMessageBox(String tip, String msg, int flags) {
		Log.v("openMessageBox","flags = "+flags);

		// With no context no dialog is shown and pressbuttonIndex stays 0.
		if (m_context == null)
		{
			Log.v("openMessageBox", "s_contxt == null");
			return;
		}
		Log.v("openMessageBox", "s_contxt != null");
		// An empty label marks a button that is hidden further down.
		String btnText1 = "", btnText2 = "", btnText3 = "";

		// Example: MB_YESNO (4) gives "Yes" with ID 6 and "No" with ID 7, and the third button is
		// hidden; a flags value matching no case leaves every label empty, so all buttons are
		// hidden and no listener ever sets pressbuttonIndex.
		switch (flags)
		{
			case MB_OK: {
				btnText1 = BUTTON_OK_TEXT;
				btn1Index = ID_OK;
			}
			break;
			case MB_OKCANCEL: {
				btnText1 = BUTTON_OK_TEXT;
				btnText2 = BUTTON_CANCEL_TEXT;
				btn1Index = ID_OK;
				btn2Index = ID_CANCEL;
			}
			break;
			case MB_ABORTRETRYIGNORE:{
				btnText1 = BUTTON_ABORT_TEXT;
				btnText2 = BUTTON_RETRY_TEXT;
				btnText3 = BUTTON_IGNORE_TEXT;
				btn1Index = ID_ABORT;
				btn2Index = ID_RETRY;
				btn3Index = ID_IGNORE;
			}
			break;
			case MB_YESNOCANCEL: {
				btnText1 = BUTTON_YES_TEXT;
				btnText2 = BUTTON_NO_TEXT;
				btnText3 = BUTTON_CANCEL_TEXT;
				btn1Index = ID_YES;
				btn2Index = ID_NO;
				btn3Index = ID_CANCEL;
			}
			break;

			case MB_YESNO:{
				btnText1= BUTTON_YES_TEXT;
				btnText2 = BUTTON_NO_TEXT;
				btn1Index = ID_YES;
				btn2Index = ID_NO;
			}
			break;
			case MB_RETRYCANCEL:{
				btnText1 = BUTTON_RETRY_TEXT;
				btnText2 = BUTTON_CANCEL_TEXT;
				btn1Index = ID_RETRY;
				btn2Index = ID_CANCEL;
			}
			break;
			case MB_CANCELTRYCONTINUE:{
				btnText1 = BUTTON_CANCEL_TEXT;
				btnText2 = BUTTON_RETRY_TEXT;
				btnText3 = BUTTON_CONTINUE_TEXT;
				btn1Index = ID_CANCEL;
				btn2Index = ID_RETRY;
				btn3Index = ID_CONTINUE;
			}
			break;
		}

		LayoutInflater inflater = LayoutInflater.from(m_context);
		View view =  inflater.inflate(R.layout.custom_dialog, null);
		AlertDialog.Builder build = new AlertDialog.Builder(m_context);
		build.setView(view);
		// With the dialog not cancelable, neither back nor an outside touch can close it, so only
		// a button click ends the wait.
		build.setCancelable(false);
		customDialog = build.create();
		customDialog.show();

		TextView titleTxt = (TextView) view.findViewById(R.id.custom_title_text);
		titleTxt.setText(tip);
		TextView msgTxt = (TextView) view.findViewById(R.id.custom_content_text);
		msgTxt.setText(msg);

		Button but1 = (Button) view.findViewById(R.id.custom_btn_1);

		if (btnText1=="")
		{
			but1.setVisibility(View.GONE);
		}
		else {
			but1.setText(btnText1);
			but1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// btn1Index is read when the click happens, not when the listener is built.
					pressbuttonIndex = btn1Index;
					customDialog.dismiss();
				}
			});
		}

		Button but2 = (Button) view.findViewById(R.id.custom_btn_2);
		if (btnText2 == "") {
			but2.setVisibility(View.GONE);
		} else {
			but2.setText(btnText2);
			but2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pressbuttonIndex = btn2Index;
					customDialog.dismiss();
				}
			});
		}
		Button but3 = (Button) view.findViewById(R.id.custom_btn_3);
		if (btnText3 == "") {
			but3.setVisibility(View.GONE);
		} else {
			but3.setText(btnText3);
			but3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pressbuttonIndex = btn3Index;
					customDialog.dismiss();
				}
			});
		}
	}
}
