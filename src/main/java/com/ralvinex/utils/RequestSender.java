package com.ralvinex.utils;

import java.io.IOException;

public final class RequestSender {
	private static RequestSender instance;

	private RequestSender() {
	}

	public static RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	
	/**
	 * 激活
	 */
	public static boolean sendActivation(String imei, String app,
			String ad, String apkName) {

		boolean result = false;
		try {
			result = RequestFactory.sendRequest(RequestFactory
					.buildActivationRequest(imei, app,ad, apkName ));
		} catch (IOException e) {

			e.printStackTrace();
		}

		return result;
	}
}
