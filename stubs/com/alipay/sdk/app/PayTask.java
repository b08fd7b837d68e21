// Stands in for the Alipay billing SDK's PayTask. It answers unpaid: the user cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/**
	 * The answer pay() gives. Only a test sets the paid one, "resultStatus={9000};memo={};result={}".
	 */
	public static String result = "resultStatus={6001};memo={用户取消};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return result;
	}
}
