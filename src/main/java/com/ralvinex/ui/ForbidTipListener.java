/*
 * Handles the tip dialog's "不再提示" button by closing the dialog and storing a flag that suppresses
 * the tip afterwards.
 */
package com.ralvinex.ui;

import android.content.DialogInterface;

import com.ralvinex.utils.PreferenceUtils;

final class ForbidTipListener implements DialogInterface.OnClickListener {

	ForbidTipListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.floatWinTipDialog.dismiss();
		// LoginActivity checks this flag with isForbidFloatWinTipShow before it builds the dialog.
		PreferenceUtils.setForbidFloatWinTipShow(activity, true);
	}

	final LoginActivity activity;
}
