/*
 * Builds a form-urlencoded body from the parameter map, then has GetRequestRunnable.send POST it
 * and report the reply to the handler as SUCCESS_POST_MSG.
 */
package com.dalvolin.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POST 请求: params 以表单(form-urlencoded)发往 url + action.path
 */
final class PostRequestRunnable implements Runnable {
	final XYHttpUtils httpUtils;
	private final String url;
	private final Map<String, String> params;

	PostRequestRunnable(XYHttpUtils httpUtils, String url, Map<String, String> params) {
		this.httpUtils = httpUtils;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		StringBuilder body = new StringBuilder();
		try {
			// Only values are URL-encoded and keys are not; pair order follows the map's
			// iteration, e.g. {a=1, b=x y} gives a=1&b=x+y.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append("&");
				}
				body.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// action.path is read when the thread runs, not when the runnable was built.
		GetRequestRunnable.send(httpUtils, url + httpUtils.action.path, body.toString(), XYHttpUtils.SUCCESS_POST_MSG);
	}
}
