package com.ralvinex.account;

/**
 * What the account drop-down (AccountListAdapter) asks of its owner.
 */
public abstract class AccountDropCallback {

	/**
	 * The account name shown in the owner's field is no longer valid.
	 */
	public abstract void OnCbClearCurAccount(String name);

	/**
	 * Opens or closes the drop-down.
	 */
	public abstract void updateDrop();

	public void OnCbSetEditText(String name) {
	}

	public void closeDrop() {
	}
}
