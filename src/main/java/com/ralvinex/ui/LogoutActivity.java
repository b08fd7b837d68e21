/*
 * Shows the exit ad dialog from DialogFactory on creation. Pressing back dismisses the dialog,
 * sends exit callback code 1001 and finishes the activity.
 */
package com.ralvinex.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.ralvinex.utils.CallbackUtils;
import com.ralvinex.utils.DialogFactory;

/**
 * 退出界面
 */
public class LogoutActivity extends BaseFragmentActivity {
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialog = DialogFactory.createExitAdDialog(this);

		dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		dialog.dismiss();

		// The callback is sent before finish, while this activity is still a valid context.
		CallbackUtils.sendExitCallback(this, 1001, "退出游戏");

		finish();
	}
}
