package com.ralvinex.utils;

import android.content.Context;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.net.ResultCallback;

final class BeanCheckCallback implements ResultCallback {
	final BaseAnchorImpl anchor;

	private final Context context;

	BeanCheckCallback(BaseAnchorImpl anchor, Context context) {
		this.anchor = anchor;
		this.context = context;
	}

	@Override
	public final void onSuccess(NetWorkAction netWorkAction, Object obj) {
		BaseAnchorImpl.sIsBean = ((ResultBean) obj).getRet();
		anchor.showFW(context);
	}
}
