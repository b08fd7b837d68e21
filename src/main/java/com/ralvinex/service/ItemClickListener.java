package com.ralvinex.service;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final FloatWindowService service;

	ItemClickListener(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	/**
	 * A click on the row outside its items collapses it, as the home icon does.
	 */
	@Override
	public final void onClick(View view) {
		service.home.performClick();
	}
}
