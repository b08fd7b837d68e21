// Stands in for the Heepay billing SDK's plug-in. It answers unpaid: payment failed (respCode -1).
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class HeepayPlugin {

	/**
	 * Delivers the result the plug-in activity would (resultCode 4128, respCode "-1") to activity's
	 * onActivityResult, which is protected, so through reflection.
	 */
	public static void pay(Activity activity, String params) {
		Intent data = new Intent().putExtra("respCode", "-1").putExtra("respMessage", "");
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, 0, 4128, data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
