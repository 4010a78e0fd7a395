package com.zenvovo.platform.android.game.proxy;

import android.app.Dialog;
import android.view.View;

import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;

class CancelClickListener  implements  View.OnClickListener
{
	private final Dialog dialog;
	private final IZenvovoPayCallBack callBack;
	CancelClickListener(Dialog dialog,IZenvovoPayCallBack callBack)
	{
		
		this.dialog=dialog;
		this.callBack=callBack;
	}
	@Override
	public void onClick(View view) {
		// Dismisses first, then reports cancel with the same message as the failed-pay path.
		dialog.dismiss();
		callBack.onCancel("pay onCancel");
	}

}
