package com.dalvolin.utils;

import com.ralvinex.utils.StringUtils;
import com.xy.xypay.bean.XPayArg;

import java.util.Map;

/**
 * 订单参数与签名
 */
public final class ParamSigner {

	/**
	 * The text the order request signs: the same rule as SignUtils.getSignContent.
	 */
	public static String getSignString(Map<String, String> params) {
		return SignUtils.getSignContent(params);
	}

	/**
	 * The order text the Alipay client takes: key="value" pairs joined by &. notifyUrl (the
	 * server's XYPAY_OFFICIAL_URL) is the notify address.
	 */
	public static String buildParams(String money, XPayArg payArg, String orderId, String notifyUrl, int type) {
		StringBuilder sb = new StringBuilder();
		sb.append("out_trade_no=\"").append(orderId).append("\"");
		sb.append("&subject=\"").append(payArg.PRODUCT_NAME).append("\"");
		sb.append("&body=\"").append(payArg.APP_NAME).append("\"");
		sb.append("&total_fee=\"").append(money).append("\"");
		sb.append("&notify_url=\"").append(notifyUrl).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		return sb.toString();
	}

	/**
	 * Without a key from the server: md5 of the order text.
	 */
	public static String sign(String params, int type) {
		return StringUtils.md5(params);
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
