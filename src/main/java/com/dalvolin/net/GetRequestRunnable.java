package com.dalvolin.net;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求, 应答交给 XYHttpUtils 的 handler
 */
final class GetRequestRunnable implements Runnable {
	final XYHttpUtils httpUtils;
	private final StringBuffer url;

	GetRequestRunnable(XYHttpUtils httpUtils, StringBuffer url) {
		this.httpUtils = httpUtils;
		this.url = url;
	}

	@Override
	public final void run() {
		send(httpUtils, url.toString(), null, XYHttpUtils.SUCCESS_GET_MSG);
	}

	/**
	 * GETs url, or POSTs body (form-urlencoded) when it is not null, then sends the handler
	 * successWhat with the reply text, or FAILED_MSG with an error text ("" when the server can't be
	 * reached, so RequestHandler shows its timeout text).
	 */
	static void send(XYHttpUtils httpUtils, String url, String body, int successWhat) {
		Message msg = httpUtils.handler.obtainMessage(XYHttpUtils.FAILED_MSG, "");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(XYHttpUtils.CONNECT_TIME_OUT);
			conn.setReadTimeout(XYHttpUtils.READ_TIME_OUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				in.close();
				msg.what = successWhat;
				msg.obj = bytes.toString("UTF-8");
			} else {
				msg.obj = "请求失败(" + code + ")";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		msg.sendToTarget();
	}
}
