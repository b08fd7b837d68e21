/*
 * Maps each server call to a path; RequestRunnable appends the owner's action.path to the base url
 * and then every parameter, so the constant chosen decides which endpoint a request reaches. Two
 * constants share a path: EVENT_GET_MOB_CODE and EVENT_MOB_REG_GET_CODE both go to
 * /mobile/reg_code.
 */
package com.ralvinex.net;

/**
 * Every request the SDK sends, account and pay alike. path is appended to the server address and
 * carries its own '?', so the parameters follow as "&amp;key=value".
 */
public enum NetWorkAction {
	EVENT_LOGIN("/user/login?"),
	EVENT_CHECK_LOGIN("/user/check_login?"),
	EVENT_GET_UNAME_BY_EQUIP("/user/equip_names?"),
	EVENT_GET_RANDOM_LOGIN("/user/random_name?"),
	EVENT_PWD_REG("/user/register?"),
	EVENT_GET_MOB_CODE("/mobile/reg_code?"),
	EVENT_NEW_MOB_REG("/mobile/register_pwd?"),
	EVENT_CHECK_MOBILE("/mobile/check?"),
	EVENT_MOB_REG_GET_CODE("/mobile/reg_code?"),
	EVENT_MOB_REG("/mobile/register?"),
	EVENT_MOB_LOGIN_GET_CODE("/mobile/login_code?"),
	EVENT_MOB_LOGIN("/mobile/login?"),
	EVENT_FIND_PWD_GET_CODE("/password/code?"),
	EVENT_FIND_PWD_RESET("/password/reset?"),
	EVENT_GET_RESOURCE_ID("/user/resource_id?"),
	EVENT_BIND_IDCARD("/user/bind_idcard?"),
	EVENT_GET_ACCOUNT_INFO("/user/info?"),
	EVENT_GET_SDK_AD_IMG("/sdk/ad?"),
	EVENT_CHANGE_NICK("/user/nick?"),
	EVENT_CHANGE_PWD("/user/password?"),
	EVENT_BOUND_MOBILE_GET_CODE("/mobile/bind_code?"),
	EVENT_BOUND_MOBILE("/mobile/bind?"),
	EVENT_REPORT_DEVICE("/sdk/device?"),
	EVENT_REPORT("/sdk/report?"),

	EVENT_USE_PAY("/pay/channel?"),
	EVENT_ALIPAY("/alipay/order?"),
	EVENT_ALIPAY_SUZ("/alipay/suz_order?"),
	EVENT_HFB_ALIPAY("/heepay/alipay?"),
	EVENT_WEIXING_PAY("/swiftpass/wechat?"),
	EVENT_WEIXINHFB_PAY("/heepay/wechat?");

	/**
	 * Read directly rather than through a getter, and final, so a constant's endpoint cannot
	 * change at run time.
	 */
	public final String path;

	NetWorkAction(String path) {
		this.path = path;
	}
}
