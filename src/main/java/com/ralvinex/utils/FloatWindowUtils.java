/*
 * Checks for and requests the overlay permission the float window needs; canShowFloatWindow and
 * canUsePhoneWindow give the same answer as hasOverlayPermission.
 */
package com.ralvinex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public final class FloatWindowUtils {

	/**
	 * Whether the overlay permission is granted (always before API 23).
	 */
	public static boolean hasOverlayPermission(Context context) {
		// Settings.canDrawOverlays exists only from API 23; before that, the permission is granted
		// at install time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.canDrawOverlays(context);
		}
		return true;
	}

	public static boolean canShowFloatWindow(Context context) {
		return hasOverlayPermission(context);
	}

	public static boolean canUsePhoneWindow(Context context) {
		return hasOverlayPermission(context);
	}

	/**
	 * 打开本应用的悬浮窗权限设置
	 */
	public static void openFloatWindowSettings(Context context) {
		// The package: URI opens this app's own entry, and NEW_TASK is added because the context
		// may not be an Activity.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
