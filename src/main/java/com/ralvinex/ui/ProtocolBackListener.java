/*
 * Click handler for the agreement screen's back button that finishes the ProtocolActivity it was
 * given.
 */
package com.ralvinex.ui;

import android.view.View;

final class ProtocolBackListener implements View.OnClickListener {

	ProtocolBackListener(ProtocolActivity protocolActivity) {
		activity = protocolActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

	final ProtocolActivity activity;
}
