/*
 * Handles the tip dialog's "去开启" button by opening the overlay settings screen through
 * FloatWindowUtils, using the context given at construction.
 */
package com.ralvinex.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ralvinex.utils.FloatWindowUtils;

final class FloatWinSettingsListener implements
		DialogInterface.OnClickListener {

	FloatWinSettingsListener(LoginActivity loginActivity, Context context) {
		activity = loginActivity;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// AlertDialog buttons close the dialog, so DismissInitListener still builds the login view
		// after this.
		FloatWindowUtils.openFloatWindowSettings(context);
	}

	final LoginActivity activity;
	private final Context context;
}
