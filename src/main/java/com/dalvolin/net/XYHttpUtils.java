/*
 * Starts GET and POST requests on new threads after showing a progress indicator for the action.
 * Each instance owns one RequestHandler, which reads this instance's listener and action when a
 * result message arrives. The handler is built in a field initializer with Handler's no-argument
 * constructor, so an instance must be created on a thread that has a Looper.
 */
package com.dalvolin.net;

import android.os.Handler;

import com.ralvinex.net.NetWorkAction;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.YpfUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XYHttpUtils<U, T> {

	// The SDK server; the system property "xy.host" points it elsewhere (a stand-in on this machine).
	public static final String HOST = System.getProperty("xy.host", "http://service.example");
	public static final String PAY_URL = "http://checkout.example";

	public static final int SUCCESS_POST_MSG = 1;
	public static final int SUCCESS_GET_MSG = 2;
	public static final int FAILED_MSG = 3;

	public static final int CONNECT_TIME_OUT = 10000;// 链接超时
	public static final int READ_TIME_OUT = 10000;// 读取超时

	NetListener<T> netListener = null;
	NetWorkAction action = null;
	Handler handler = new RequestHandler(this);

	public XYHttpUtils(NetListener<T> mListener, NetWorkAction mAction) {

		action = mAction;
		netListener = mListener;
	}

	/**
	 * 异步执行get请求
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数
	 */
	public void doGetRequest(final String url, final HashMap<String, String> params) {

		// An empty url or missing or empty params ends the call with no request and no progress
		// shown.
		if (StringUtils.isEmpty(url) || params == null || params.size() == 0) {
			return;
		}

		final StringBuffer sb = new StringBuffer();
		sb.append(url).append(action.path);

		// Parameter order follows HashMap iteration, so it is not fixed. Each value is UTF-8
		// URL-encoded, so {a="b c"} yields "&a=b+c&".
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		sb.append("&");
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			try {
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}

		}

		// The loop leaves an ampersand after the last pair; this strips it.
		if (sb.lastIndexOf("&") == sb.length() - 1) {
			sb.deleteCharAt(sb.length() - 1);
		}

		YpfUtils.showProgress(action);

		new Thread(new GetRequestRunnable(this, sb)).start();

	}

	/**
	 * 异步执行post请求
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数
	 */
	public void doPostRequest(final String url, final Map<String, String> params) {
		// Unlike the GET path, nothing is checked before the thread starts.
		YpfUtils.showProgress(action);

		new Thread(new PostRequestRunnable(this, url, params)).start();

	}

}
