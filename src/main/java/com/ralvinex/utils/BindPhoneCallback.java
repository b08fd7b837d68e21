package com.ralvinex.utils;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.net.ResultCallback;
import com.ralvinex.net.JsonUtils;

import com.xy.xypay.bean.BindPhoneResult;

final class BindPhoneCallback implements ResultCallback {

	final BaseAnchorImpl anchor;

	BindPhoneCallback(BaseAnchorImpl anchor) {
		this.anchor = anchor;
	}

	@Override
	public final void onSuccess(NetWorkAction netWorkAction, Object obj) {
		ResultBean resultBean = (ResultBean) obj;
		if (resultBean.getRet() == 0) {
			// 保存手机号
			BaseAnchorImpl.mPhone = JsonUtils.getJsonValue(resultBean.getData().toString(), "phone");// 接受电话号码到成员变量上
			BindPhoneResult bindPhoneResult = new BindPhoneResult(PreferenceUtils.getUid(BaseAnchorImpl.sAppContext),
					!StringUtils.isEmpty(BaseAnchorImpl.mPhone),BaseAnchorImpl.mPhone);
			if (BaseAnchorImpl.bindPhoneCallback != null) {
				BaseAnchorImpl.bindPhoneCallback.onBindPhone(bindPhoneResult);
			}
		}
	}
}
