/*
 * Checks the trimmed name and ID card fields and, when both pass, asks AccountManager to bind them
 * with the dialog as the result callback.
 */
package com.ralvinex.antiaddiction;

import android.view.View;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.utils.Logger;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;

final class ConfirmClickListener implements View.OnClickListener {
	final AntiAddictionView view;
	
	ConfirmClickListener(AntiAddictionView antiAddictionView) {
		this.view = antiAddictionView;
	}

	public final void onClick(View v) {
		String name = view.nameEdit.getText().toString().trim();
		String idCard = view.idEdit.getText().toString().trim();
		Logger.d(StringUtils.isHaveChinese(name) + "," + StringUtils.IDCardValidate(idCard));
		// The name must contain Chinese characters and the ID must pass
		// StringUtils.IDCardValidate. If either check fails, a long toast from string resources is
		// shown and nothing is sent.
		if(!StringUtils.isHaveChinese(name) || !StringUtils.IDCardValidate(idCard)){
			ToastUtils.showLongToast(view.context, view.context.getString(ResourceUtils.getResourceId(view.context, "string", "anti_addiction_verify_failed_tip")));
			return;
		}
		AccountManager.getInstance().bindIdcard(view, name, idCard);
	}
}
