// Stands in for the SwiftPass billing SDK's plug-in. It answers unpaid: resultCode "fail".
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {

	/**
	 * Delivers the result the plug-in activity would (extra resultCode "fail") to activity's
	 * onActivityResult, which is protected, so through reflection.
	 */
	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		Intent data = new Intent().putExtra("resultCode", "fail");
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(activity, 0, Activity.RESULT_CANCELED, data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
