package com.dalvolin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalvolin.pay.PayHelper;

/**
 * Closes the dialog, reports PayHelper.payResultCode to DalvoLinAnchor.payCallback, then finishes the
 * host. context must be an Activity, or the cast fails.
 */
final class CancelPayClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;

	CancelPayClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		DalvoLinAnchor.payCallback.onPayFinished(PayHelper.payResultCode);
		((Activity) context).finish();
	}
}
