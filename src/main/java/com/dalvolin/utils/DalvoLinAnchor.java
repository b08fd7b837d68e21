/*
 * Starts a payment. pay stores the callback statically, resets the shared pay result to 5002 and
 * validates the order against the stored preferences. It reports the check to the callback through
 * onStart, and opens PayCenterActivity with the argument only when the check passed. init stores
 * the application context.
 */
package com.dalvolin.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalvolin.pay.PayHelper;
import com.dalvolin.ui.PayCenterActivity;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.StringUtils;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYPayCallback;

/**
 * 支付 anchor: 检查订单参数后打开支付中心
 */
public class DalvoLinAnchor {

	/**
	 * Static, so one value serves the whole process; set by init.
	 */
	public static Context sAppContext;

	/**
	 * Told the pay status when the pay center is left (CancelPayClickListener).
	 */
	public static XYPayCallback payCallback;

	public void init(Application app) {
		sAppContext = app.getApplicationContext();
	}

	public void pay(Activity activity, XPayArg arg, XYPayCallback cb) {
		// Stored before any check, so even a rejected pay replaces the previous callback.
		payCallback = cb;
		// 新的支付从未支付(取消)开始
		PayHelper.payResultCode = 5002;
		// The activity serves as the context for reading app id and token from preferences.
		PayArgsCheckResult result = checkArgs(activity, arg, cb);
		// onStart gets failures too; with a null callback the check returns 1001 and nobody is
		// told.
		if (cb != null) {
			cb.onStart(result);
		}
		// Only code 0 opens the pay center; any other code ends here.
		if (result.getCode() == 0) {
			Intent intent = new Intent(activity, PayCenterActivity.class);
			intent.putExtra("pay.arg", arg);
			activity.startActivity(intent);
		}
	}

	/**
	 * The first failing check, or 0 when everything is there.
	 */
	private static PayArgsCheckResult checkArgs(Context context, XPayArg arg, XYPayCallback cb) {
		// Checks run in a fixed order and the first failure wins, e.g. a null arg gives 1000 even
		// when cb is null too, and a missing token (1012) is reported only once every order field
		// is set.
		if (arg == null) {
			return new PayArgsCheckResult(1000, "支付参数未配置");
		}
		if (cb == null) {
			return new PayArgsCheckResult(1001, "支付回调函数未配置");
		}
		if (!isPositiveNumber(arg.AMOUNT)) {
			return new PayArgsCheckResult(1002, "金额无效");
		}
		if (StringUtils.isEmpty(PreferenceUtils.getAppid(context))) {
			return new PayArgsCheckResult(1003, "app_id无效,请检查AndroidManifest.xml文件");
		}
		if (StringUtils.isEmpty(arg.APP_NAME)) {
			return new PayArgsCheckResult(1004, "应用名称无效");
		}
		if (StringUtils.isEmpty(arg.APP_ORDER_ID)) {
			return new PayArgsCheckResult(1005, "订单号无效");
		}
		if (StringUtils.isEmpty(arg.APP_USER_ID)) {
			return new PayArgsCheckResult(1006, "用户编号(角色)为空");
		}
		if (StringUtils.isEmpty(arg.APP_USER_NAME)) {
			return new PayArgsCheckResult(1007, "角色名为空");
		}
		if (StringUtils.isEmpty(arg.NOTIFY_URI)) {
			return new PayArgsCheckResult(1008, "通知服务器地址为空");
		}
		if (StringUtils.isEmpty(arg.OPEN_UID)) {
			return new PayArgsCheckResult(1009, "用户open_uid为空");
		}
		if (StringUtils.isEmpty(arg.PRODUCT_ID)) {
			return new PayArgsCheckResult(1010, "产品号为空");
		}
		if (StringUtils.isEmpty(arg.PRODUCT_NAME)) {
			return new PayArgsCheckResult(1011, "产品名称为空");
		}
		if (StringUtils.isEmpty(PreferenceUtils.getToken(context))) {
			return new PayArgsCheckResult(1012, "未登录或APP_KEY无效");
		}
		return new PayArgsCheckResult(0, "参数正常");
	}

	/**
	 * Null, "abc", "0" and "-3" all give false (the parse exceptions are caught); "6.00" gives
	 * true.
	 */
	private static boolean isPositiveNumber(String amount) {
		try {
			return Double.parseDouble(amount) > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
