/*
 * Dismiss callback for the login tip dialog that calls LoginActivity.initView, so the login screen
 * is built however the dialog closes.
 */
package com.ralvinex.ui;

import android.content.DialogInterface;

final class DismissInitListener implements DialogInterface.OnDismissListener {

	DismissInitListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		activity.initView();
	}

	final LoginActivity activity;
}
