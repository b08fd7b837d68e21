/*
 * Handles the no button of the delete dialog: it cancels the dialog and asks the adapter's owner
 * to refresh the drop-down, leaving the list untouched.
 */
package com.ralvinex.account;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
	final AccountDeleteListener parent;
	
	CancelDeleteListener(AccountDeleteListener accountDeleteListener) {
		this.parent = accountDeleteListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		parent.adapter.callback.updateDrop();
	}
}
