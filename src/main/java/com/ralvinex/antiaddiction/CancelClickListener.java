/*
 * Closes the anti-addiction dialog on cancel. With status 1 it sends callback 1002 with a
 * login-failed message and finishes the host, which must be an Activity; otherwise it goes on to
 * load account info.
 */
package com.ralvinex.antiaddiction;

import android.app.Activity;
import android.view.View;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.utils.CallbackUtils;

final class CancelClickListener implements View.OnClickListener {
	final AntiAddictionView view;
	
	CancelClickListener(AntiAddictionView antiAddictionView) {
		this.view = antiAddictionView;
	}

	public final void onClick(View v) {
		view.dismiss();
		if(view.status == 1){
			CallbackUtils.sendCallback(view.context, 1002, "登录失败");
			((Activity) view.context).finish();
		}else{
			AccountManager.getInstance().loadAccountInfo(view.context);
		}
	}
}
