/*
 * Returns the Settings.Secure ANDROID_ID text for this device, read through the context's content
 * resolver.
 */
package com.ralvinex.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {

	/**
	 * 设备 ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
