/*
 * Expands the floating button into the item row by detaching the current window view and attaching
 * floatViewItem with the shared params.
 */
package com.ralvinex.service;

import android.view.View;

final class MenuExpandListener implements View.OnClickListener {
	final FloatWindowService service;

	MenuExpandListener(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	@Override
	public final void onClick(View view) {
		// Removing first keeps only one overlay window attached at a time.
		service.removeView(service.floatView);
		service.floatView = service.floatViewItem;
		service.addView(service.floatView, FloatWindowService.params);
		service.switching = false;
		service.switchEnd = false;
	}
}
