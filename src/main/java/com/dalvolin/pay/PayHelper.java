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
	// 请求码
	public static int requestCode = 5002;

	// 加密key
	private final String signKey = "SIGN_KEY_PLACEHOLDER";
	public static PayHelper instance;
	// 请求参数
	private HashMap<String, String> params;

	public PayHelper() {
		payUrl = "";
		channel = "";
		extraData = "";
		payType = 0;
		this.params = new HashMap<String, String>();
	}

	public static synchronized PayHelper getInstance() {
		if (PayHelper.instance == null) {
			PayHelper.instance = new PayHelper();
		}
		return PayHelper.instance;

	}

	public static void postUserInfo(NetListener mListener, Context context, String opuid) {
		HashMap<String, String> recordParams = new HashMap();
		recordParams.put("appid", PreferenceUtils.getAppid(context));
		recordParams.put("source", PreferenceUtils.getAds(context));
		recordParams.put("tuid", opuid);
		String sb = SignUtils.getSignContent(recordParams);
		recordParams.put("sign", StringUtils.md5(sb));

		new XYHttpUtils<>(mListener, NetWorkAction.EVENT_USE_PAY).doPostRequest(XYHttpUtils.HOST, recordParams);
	}

	public String buildPayUrl(Context mContext, String from) {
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
				.append(PreferenceUtils.getResourceId(mContext))
				.append("&appid=")
				.append(PreferenceUtils.getAppid(mContext))
				.append("&sendurl=")
				.append(payArg.NOTIFY_URI)
				.append("&app_name=")
				.append(appName)
				.append("&app_order_id=")
				.append(payArg.APP_ORDER_ID);
		return url.toString();
	}

	public void initParams(Context mContext, XPayArg payArg, String payUrl, String channel, String extraData, int type) {
		this.payUrl = payUrl;
		this.channel = channel;
		this.extraData = extraData;
		this.payType = type;
		this.payArg = payArg;
		this.params.clear();
		// 1. 请求参数
		this.params.put("app_key", PreferenceUtils.getAppid(mContext));
		this.params.put("resource_id", PreferenceUtils.getResourceId(mContext));
		this.params.put("product_id", payArg.PRODUCT_ID);
		this.params.put("product_name", payArg.PRODUCT_NAME);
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

	public <T> void requestAlipay(NetListener<T> mListener) {
		this.params.put("sign", "");// 签名
		this.params.put("card_id", "");// 卡号
		this.params.put("card_pass", "");// 卡密
		this.params.put("card_type", "1");// 卡类型
		String a = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(a));
		XYHttpUtils<Object, T> xyHttpUtils = null;
		if (this.payType == 3) {
			xyHttpUtils = new XYHttpUtils<Object, T>(mListener, NetWorkAction.EVENT_ALIPAY_SUZ);
		} else {
			xyHttpUtils = new XYHttpUtils<Object, T>(mListener, NetWorkAction.EVENT_ALIPAY);
		}

		xyHttpUtils.doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	public <T> void requestHfbAlipay(NetListener<T> mListener, Context context) {
		String app_name = AppInfoUtils.getAppLabel(context);

		this.params.put("device_type", "android");
		this.params.put("app_name", app_name);
		this.params.put("package_name", XYHttpUtils.HOST);
		this.params.put("sign", "");// 签名
		this.params.put("card_id", "");// 卡号
		this.params.put("card_pass", "");// 卡密
		this.params.put("card_type", "1");// 卡类型
		String a = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(a));
		new XYHttpUtils<Object, T>(mListener, NetWorkAction.EVENT_HFB_ALIPAY).doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void requestWeixinHfb(NetListener mListener, Context context) {
		String app_name = AppInfoUtils.getAppLabel(context);
		this.params.put("device_type", "android");
		this.params.put("app_name", app_name);
		this.params.put("package_name", XYHttpUtils.HOST);
		this.params.put("sign", "");// 签名
		String a = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(a));
		new XYHttpUtils<>(mListener, NetWorkAction.EVENT_WEIXINHFB_PAY).doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	public XPayArg getPayArg() {
		return payArg;
	}

	public void requestWeixinPay(NetListener mListener, Context context) {
		String app_name = AppInfoUtils.getAppLabel(context);
		String app_id = AppInfoUtils.getAppPackageName(context);

		this.params.put("sign", "");// 签名
		this.params.put("app_name", app_name);
		this.params.put("package_name", app_id);
		this.params.put("device_type", "android");
		String a = ParamSigner.getSignString(this.params);
		this.params.put("sign", StringUtils.md5(a));
		new XYHttpUtils<>(mListener, NetWorkAction.EVENT_WEIXING_PAY).doGetRequest(this.payUrl.equals("") ? XYHttpUtils.PAY_URL : this.payUrl, this.params);
	}

	public String payUrl;

	public String channel;

	public String extraData;
	public int payType;// 付款方式

	private XPayArg payArg;
}
