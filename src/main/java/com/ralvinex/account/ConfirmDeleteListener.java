/*
 * Handles the yes button of the delete dialog for the row position it was given. It shows a toast
 * naming the account, removes the account from AccountManager, reloads the adapter in mode 2 from
 * the remaining keys, and refreshes the drop-down.
 */
package com.ralvinex.account;

import android.content.DialogInterface;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ToastUtils;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final AccountDeleteListener parent;
	private final int position;
	
	ConfirmDeleteListener(AccountDeleteListener accountDeleteListener,
			int position) {
		this.parent = accountDeleteListener;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ToastUtils.showShortToast(parent.adapter.context, "删除账户" + parent.adapter.accountList.get(position) +"记录");
		// When the deleted name equals the last phone login saved in preferences, the owner clears
		// it as the current account first.
		if(parent.adapter.accountList.get(position).equals(PreferenceUtils.getLastPhoneLogin(parent.adapter.context))){
			parent.adapter.callback.OnCbClearCurAccount(parent.adapter.accountList.get(position));
		}
		// The name is read by position before setAccounts replaces the list, because afterward
		// that position no longer refers to it.
		AccountManager.getInstance().removeUser(parent.adapter.accountList.get(position));
		parent.adapter.setAccounts(AccountManager.getInstance().getUserKeys(), 2);
		parent.adapter.callback.updateDrop();
	}
}
