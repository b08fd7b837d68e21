/*
 * Looks up the running app's own ApplicationInfo through PackageManager by its package name, then
 * returns either the package name recorded there or the label PackageManager gives for it.
 */
package com.dalvolin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 *
 * 应用信息工具
 *
 */
public final class AppInfoUtils {


	/**
	 * 获取应用包名
	 */
	public static String getAppPackageName(Context context) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return applicationInfo.packageName;
	}
	
	/**
	 * 获取应用程序名称
	 */
	public static String getAppLabel(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// getApplicationLabel returns a CharSequence, which is cast here to String.
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

}
