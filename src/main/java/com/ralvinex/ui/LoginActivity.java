/*
 * Login entry screen that may first ask the user to enable the float-window permission. If the
 * permission is already granted, or the user earlier chose not to be asked again, initView runs at
 * once. Otherwise an AlertDialog is shown, and when it is dismissed by either button or by cancel,
 * DismissInitListener calls initView. Pressing back finishes the screen and reports a cancelled
 * login with code 1003.
 */
package com.ralvinex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.ralvinex.fragment.LoginFragment;
import com.ralvinex.utils.CallbackUtils;
import com.ralvinex.utils.FloatWindowUtils;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.YpfUtils;

public class LoginActivity extends BaseFragmentActivity {
	public static int MAIN_VIEW_ID = 3;

	/**
	 * 显示登录fragment
	 */
	final void initView() {

		// Locks landscape and sets full-screen window flags around inflating the login layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(ResourceUtils.getResourceId(this,
				"layout", "xy_activity_login"));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LoginFragment lf = new LoginFragment();

		// The flag defaults to false when absent and is passed on to LoginFragment under the same
		// key.
		boolean isChangeAccount = getIntent().getBooleanExtra(
				"is change account", false);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is change account", isChangeAccount);
		lf.setArguments(bundle);

		int viewId = ResourceUtils.getResourceId(this, "id",
				"xy_main");
		replaceFragment(viewId, lf);
	}

	/**
	 * 替换Fragment
	 */
	public void replaceFragment(int viewId, Fragment f) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.replace(viewId, f);

		ft.commit();
	}

	/**
	 * Built lazily on first need and then reused; ForbidTipListener reads it to dismiss the
	 * dialog.
	 */
	AlertDialog floatWinTipDialog;

	/**
	 * 显示登录之前先判断悬浮窗是激活
	 */
	private void showFloatWinTipOrLogin(final Context context) {
		if (FloatWindowUtils.hasOverlayPermission(context)
				|| PreferenceUtils.isForbidFloatWinTipShow(this)) {
			initView();
			return;
		}

		// Both buttons close the dialog, so the dismiss listener runs initView whichever one is
		// pressed.
		if (floatWinTipDialog == null) {
			floatWinTipDialog = new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("开启悬浮窗，获取更多福利信息")
					.setNegativeButton(
							"去开启",
							new FloatWinSettingsListener(this, context))
					.setPositiveButton("不再提示", new ForbidTipListener(this))
					.setOnDismissListener(new DismissInitListener(this))
					.setCancelable(true).create();
		}
		floatWinTipDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showFloatWinTipOrLogin(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		this.finish();

		// After finishing, sends code 1003 with a cancel message through CallbackUtils.
		CallbackUtils.sendLoginCallback(LoginActivity.this,
				1003, "登录取消");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the YpfUtils progress indicator so it does not stay up after this screen is gone.
		YpfUtils.dismissProgress();
	}
}
