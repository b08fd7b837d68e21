/*
 * Static helpers that start the SDK's screens and report results to the game by building result
 * objects and handing them to the callbacks stored in BaseAnchorImpl. Screens can be started from
 * any context; when it is not an Activity, FLAG_ACTIVITY_NEW_TASK is added, as Android requires to
 * start an activity from outside one.
 */
package com.ralvinex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvinex.ui.LoginActivity;
import com.ralvinex.ui.LogoutActivity;
import com.ralvinex.ui.UserCenterActivity;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.bean.LogoutResult;

/**
 * 打开登录、用户中心界面，回调登录、退出结果给游戏
 */
public final class CallbackUtils {

	/**
	 * 打开登录界面; isChangeAccount 时不走自动登录
	 */
	public static void startAccountLogin(Context context, boolean isChangeAccount) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("is change account", isChangeAccount);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void sendLoginCallback(Context context, int code, String msg) {
		LoginResult result = new LoginResult();
		result.setCode(code);
		result.setMessage(msg);
		// With no login callback registered, the result is dropped silently.
		if (BaseAnchorImpl.loginCallback != null) {
			BaseAnchorImpl.loginCallback.onLogin(result);
		}
	}

	public static void sendExitCallback(Context context, int code, String msg) {
		LogoutResult result = new LogoutResult();
		result.setCode(code);
		result.setMessage(msg);
		// Same rule as the login callback: with no exit callback registered, the result is dropped
		// silently.
		if (BaseAnchorImpl.logoutCallback != null) {
			BaseAnchorImpl.logoutCallback.onLogout(result);
		}
	}

	/**
	 * Answers the flow the context belongs to: the exit dialog's activity gets the exit callback,
	 * any other context the login callback.
	 */
	public static void sendCallback(Context context, int code, String msg) {
		if (context instanceof LogoutActivity) {
			sendExitCallback(context, code, msg);
		} else {
			sendLoginCallback(context, code, msg);
		}
	}

	/**
	 * 打开用户中心: 0 账号, 1 论坛, 2 福利
	 */
	public static void openPage(Context context, int tab) {
		Intent intent = new Intent(context, UserCenterActivity.class);
		intent.putExtra("selected fragment", tab);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 悬浮窗的账号、论坛、福利项
	 */
	public static void onFloatItemClick(Context context, int item) {
		// The item index becomes the tab unchanged, so item 0 opens the account tab, 1 the forum
		// and 2 the gift page.
		openPage(context, item);
	}
}
