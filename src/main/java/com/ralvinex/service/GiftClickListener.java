/*
 * Handles taps on the gift button of the expanded floating menu: reports item 2 through
 * CallbackUtils, then hides the floating window through XYPaySDK.
 */
package com.ralvinex.service;

import android.view.View;

import com.ralvinex.utils.CallbackUtils;
import com.xy.xypay.utils.XYPaySDK;

final class GiftClickListener implements View.OnClickListener {
	final FloatWindowService service;

	GiftClickListener(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	@Override
	public final void onClick(View view) {
		CallbackUtils.onFloatItemClick(service.getApplicationContext(), 2);
		XYPaySDK.hideFloatWindow(service.getApplicationContext());
	}
}
