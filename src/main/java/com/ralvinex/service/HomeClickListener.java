package com.ralvinex.service;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
	final FloatWindowService service;

	HomeClickListener(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	/**
	 * The reverse of MenuExpandListener: takes the item row out of the window and attaches the
	 * collapsed home container again with the same shared params.
	 */
	@Override
	public final void onClick(View view) {
		service.removeView(service.floatView);
		service.floatView = service.homeContainer;
		service.addView(service.floatView, FloatWindowService.params);
	}
}
