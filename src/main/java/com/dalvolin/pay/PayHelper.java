/*
 * Assembles signed payment requests for several payment channels. initParams stores the payment
 * argument and fills a shared parameter map. A request method then adds channel fields, MD5-signs
 * the map and sends it as a GET through XYHttpUtils to payUrl, or to PAY_URL when payUrl is empty.
 * buildPayUrl forms a query URL from the same argument, and postUserInfo sends a separately signed
 * POST without touching instance state.
 */
package com.dalvolin.pay;

import android.content.Context;

import com.dalvolin.net.NetListener;
import com.ralvinex.net.NetWorkAction;
import com.dalvolin.net.XYHttpUtils;
import com.dalvolin.utils.AppInfoUtils;
import com.dalvolin.utils.ParamSigner;
import com.ralvinex.utils.PreferenceUtils;
import com.dalvolin.utils.SignUtils;
import com.ralvinex.utils.StringUtils;
import com.xy.xypay.bean.XPayArg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class PayHelper {
	// 支付结果码
	public static int payResultCode = 5002;

	// 加密key
	private final String signKey = "SIGN_KEY_PLACEHOLDER";
	public static PayHelper instance;
	// 请求参数
	private HashMap<String, String> params;

	/**
	 * An empty payUrl makes each request method fall back to PAY_URL until initParams sets one.
	 */
	public PayHelper() {
		payUrl = "";
		notifyUrl = "";
		rsaPrivateKey = "";
		payType = 0;
		this.params = new HashMap<String, String>();
	}

	/**
	 * Synchronized so that two threads calling at once on first use cannot each create an
	 * instance.
	 */
	public static synchronized PayHelper getInstance() {
		if (PayHelper.instance == null) {
			PayHelper.instance = new PayHelper();
		}
		return PayHelper.instance;

	}

	/**
	 * Static and independent of params: the digest covers appid, source and tuid as SignUtils
	 * combines them, then is added as sign, and the map is POSTed to HOST.
	 */
	public static void postUserInfo(NetListener listener, Context context, String opuid) {
		HashMap<String, String> recordParams = new HashMap();
		recordParams.put("appid", PreferenceUtils.getAppid(context));
		recordParams.put("source", PreferenceUtils.getAds(context));
		recordParams.put("tuid", opuid);
		String signContent = SignUtils.getSignContent(recordParams);
		recordParams.put("sign", StringUtils.md5(signContent));

		new XYHttpUtils<>(listener, NetWorkAction.EVENT_USE_PAY).doPostRequest(XYHttpUtils.HOST, recordParams);
	}

	/**
	 * Needs payArg from an earlier initParams call. Only the app name is URL-encoded: "My Game"
	 * becomes "My+Game", and if UTF-8 encoding fails the raw name is kept. Every other value is
	 * appended as it is, with a null SID written as empty.
	 */
	public String buildPayUrl(Context context, String from) {
		String appName = payArg.APP_NAME;
		try {
			appName = URLEncoder.encode(payArg.APP_NAME, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}

		String sid = payArg.SID == null ? "" : payArg.SID;

		StringBuilder url = new StringBuilder(XYHttpUtils.HOST);
		url.append("/paypc/api?from=")
				.append(from)
				.append("&role_id=")
				.append(payArg.APP_USER_ID)
				.append("&uid=")
				.append(payArg.OPEN_UID)
				.append("&money=")
				.append(payArg.AMOUNT)
				.append("&sid=")
				.append(sid)
				.append("&resourceId=")
				.append(PreferenceUtils.getResourceId(context))
				.append("&appid=")
				.append(PreferenceUtils.getAppid(context))
				.append("&sendurl=")
				.append(payArg.NOTIFY_URI)
				.append("&app_name=")
				.append(appName)
				.append("&app_order_id=")
				.append(payArg.APP_ORDER_ID);
		return url.toString();
	}

	/**
	 * Must run before any request method or buildPayUrl. Clearing params first drops channel
	 * fields and signatures left by an earlier request.
	 */
	public void initParams(Context context, XPayArg payArg, String payUrl, String notifyUrl, String rsaPrivateKey, int type) {
		this.payUrl = payUrl;
		this.notifyUrl = notifyUrl;
		this.rsaPrivateKey = rsaPrivateKey;
		this.payType = type;
		this.payArg = payArg;
		this.params.clear();
		// 1. 请求参数
		this.params.put("app_key", PreferenceUtils.getAppid(context));
		this.params.put("resource_id", PreferenceUtils.getResourceId(context));
		this.params.put("product_id", payArg.PRODUCT_ID);
		this.params.put("product_name", payArg.PRODUCT_NAME);
		// The amount is turned into its string form by concatenation.
		this.params.put("pay_rmb", payArg.AMOUNT + "");
		this.params.put("app_callback_url", payArg.NOTIFY_URI);
		this.params.put("app_name", payArg.APP_NAME);
		this.params.put("app_user_name", payArg.APP_USER_NAME);
		this.params.put("openuid", payArg.OPEN_UID);
		String sid = payArg.SID == null ? "" : payArg.SID;
		this.params.put("sid", sid);
		this.params.put("app_order_id", payArg.APP_ORDER_ID);
		this.params.put("imei", "");
		this.params.put("app_extra1", payArg.APP_EXT1);
		this.params.put("app_extra2", payArg.APP_EXT2);
	}

	public <T> void requestAlipay(NetListener<T> listener) {
		// Sign is reset to empty before the content is built, so a digest from an earlier request
		// is not part of what gets signed. The new MD5 digest then replaces it.
		this.params.put("sign", "");// 签名
		this.params.put("card_id", "");// 卡号
		this.params.put("card_pass", "");// 卡密
		this.params.put("card_type", "1");// 卡类型
		String signContent = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(signContent));
		XYHttpUtils<Object, T> xyHttpUtils = null;
		// A payType of 3 selects the EVENT_ALIPAY_SUZ action; any other value uses EVENT_ALIPAY.
		if (this.payType == 3) {
			xyHttpUtils = new XYHttpUtils<Object, T>(listener, NetWorkAction.EVENT_ALIPAY_SUZ);
		} else {
			xyHttpUtils = new XYHttpUtils<Object, T>(listener, NetWorkAction.EVENT_ALIPAY);
		}

		xyHttpUtils.doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	public <T> void requestHfbAlipay(NetListener<T> listener, Context context) {
		String app_name = AppInfoUtils.getAppLabel(context);

		this.params.put("device_type", "android");
		// Replaces the app_name set by initParams with the label read from the context.
		this.params.put("app_name", app_name);
		this.params.put("package_name", XYHttpUtils.HOST);
		this.params.put("sign", "");// 签名
		this.params.put("card_id", "");// 卡号
		this.params.put("card_pass", "");// 卡密
		this.params.put("card_type", "1");// 卡类型
		String signContent = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(signContent));
		new XYHttpUtils<Object, T>(listener, NetWorkAction.EVENT_HFB_ALIPAY).doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	/**
	 * Returns the live map, so edits by the caller change what the next request signs and sends.
	 */
	public HashMap<String, String> getParams() {
		return params;
	}

	public void requestWeixinHfb(NetListener listener, Context context) {
		String app_name = AppInfoUtils.getAppLabel(context);
		this.params.put("device_type", "android");
		this.params.put("app_name", app_name);
		this.params.put("package_name", XYHttpUtils.HOST);
		this.params.put("sign", "");// 签名
		String signContent = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(signContent));
		new XYHttpUtils<>(listener, NetWorkAction.EVENT_WEIXINHFB_PAY).doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	public XPayArg getPayArg() {
		return payArg;
	}

	public void requestWeixinPay(NetListener listener, Context context) {
		String app_name = AppInfoUtils.getAppLabel(context);
		String packageName = AppInfoUtils.getAppPackageName(context);

		// The fields added here stay in params, so a later request method on this instance signs
		// them too unless initParams runs again.
		this.params.put("sign", "");// 签名
		this.params.put("app_name", app_name);
		this.params.put("package_name", packageName);
		this.params.put("device_type", "android");
		String signContent = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(signContent));
		new XYHttpUtils<>(listener, NetWorkAction.EVENT_WEIXING_PAY).doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	public String payUrl;

	public String notifyUrl;

	public String rsaPrivateKey;
	/**
	 * Read by requestAlipay to choose its action.
	 */
	public int payType;// 付款方式

	private XPayArg payArg;
}
