/*
 * Handles taps on the bbs button of the expanded floating menu: reports item 1 through
 * CallbackUtils, then hides the floating window through XYPaySDK.
 */
package com.ralvinex.service;

import android.view.View;

import com.ralvinex.utils.CallbackUtils;
import com.xy.xypay.utils.XYPaySDK;

final class BbsClickListener implements View.OnClickListener {

	final FloatWindowService service;

	BbsClickListener(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	@Override
	public final void onClick(View view) {
		CallbackUtils.onFloatItemClick(service.getApplicationContext(),
				1);
		XYPaySDK.hideFloatWindow(service.getApplicationContext());
	}
}
