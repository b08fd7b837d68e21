/*
 * Handles a tap on a row's delete button by showing a yes/no dialog. The yes button goes to
 * ConfirmDeleteListener with this row's position, the no button goes to CancelDeleteListener, and
 * both reach the adapter through this listener's adapter field.
 */
package com.ralvinex.account;

import android.app.AlertDialog;
import android.view.View;

final class AccountDeleteListener implements View.OnClickListener {
	final AccountListAdapter adapter;
	private final int position;
	
	AccountDeleteListener(AccountListAdapter accountListAdapter, int position) {
		this.adapter = accountListAdapter;
		this.position = position;
	}

	public final void onClick(View v) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
	        // setCancelable(false) stops back or outside taps from closing the dialog, so the user
	        // has to pick one of the two buttons.
	        builder.setMessage("确认删除登录记录?")
	                .setCancelable(false)
	                .setPositiveButton("是", new ConfirmDeleteListener(this, position))
	                .setNegativeButton("否", new CancelDeleteListener(this));
	        AlertDialog alert = builder.create();
	        alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
