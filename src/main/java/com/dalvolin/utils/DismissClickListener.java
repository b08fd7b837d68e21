/*
 * Click handler that only dismisses its dialog; ExitDialogBuilder attaches it to the left button.
 */
package com.dalvolin.utils;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
