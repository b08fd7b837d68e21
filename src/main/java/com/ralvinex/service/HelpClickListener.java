/*
 * Handles taps on the help button by opening HelpActivity and then hiding the floating window.
 */
package com.ralvinex.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralvinex.ui.HelpActivity;
import com.xy.xypay.utils.XYPaySDK;

final class HelpClickListener implements View.OnClickListener {
	final FloatWindowService service;

	HelpClickListener(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	@Override
	public final void onClick(View view) {
		Context context = service.getApplicationContext();

		Intent intent = new Intent(context, HelpActivity.class);
		// The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
		// to start an activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		XYPaySDK.hideFloatWindow(service.getApplicationContext());
	}
}
