/*
 * Click handler for the help screen's back button that finishes the HelpActivity it was built
 * with.
 */
package com.ralvinex.ui;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {

	HelpBackListener(HelpActivity helpActivity) {
		activity = helpActivity;

	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	final HelpActivity activity;
}
