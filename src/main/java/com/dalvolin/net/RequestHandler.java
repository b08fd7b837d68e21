/*
 * Delivers finished request results back to the thread that created the owning XYHttpUtils.
 * Success codes pass the string payload, with the action, to the listener; a failure shows a
 * toast; and every message ends the progress indicator.
 */
package com.dalvolin.net;

import android.os.Handler;
import android.os.Message;

import com.dalvolin.utils.DalvoLinAnchor;
import com.ralvinex.utils.StringUtils;
import com.dalvolin.utils.ToastUtils;
import com.ralvinex.utils.YpfUtils;

final class RequestHandler extends Handler {
	final XYHttpUtils httpUtils;

	RequestHandler(XYHttpUtils xyhttputils) {
		super();
		httpUtils = xyhttputils;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String result = (String) message.obj;
		switch (message.what) {
		case XYHttpUtils.SUCCESS_GET_MSG:
			httpUtils.netListener.onSuccess(httpUtils.action, result);
			break;
		case XYHttpUtils.SUCCESS_POST_MSG:
			httpUtils.netListener.onSuccess(httpUtils.action, result);
			break;
		case XYHttpUtils.FAILED_MSG:
			// Shows the payload text, or a fixed timeout text when that payload is empty.
			ToastUtils.showShortToast(DalvoLinAnchor.sAppContext, StringUtils.isEmpty(message.obj.toString()) ? "网络连接超时..." : message.obj.toString());
			break;
		}

		YpfUtils.dismissProgress();
	}
}
