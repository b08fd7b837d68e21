/*
 * Debug output stays off until init, which turns it on for a debuggable build or when the beta
 * plugin preference is set; e logs whatever the flag.
 */
package com.ralvinex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志工具: 调试包或开启调试插件时输出
 */
public final class Logger {
	private static final String TAG = "xysdk";

	private static boolean debug = false;

	public static void init(Context context) {
		debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
				|| PreferenceUtils.isUseBetaPlugin(context);
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
