package com.dalvolin.net;

import org.json.JSONObject;

/**
 * 读取服务端应答(JSON 文本)中的字段
 */
public final class NetResponseParser {

	/**
	 * 0 when the text is not a JSON object or the key is missing or not a number.
	 */
	public static int getInt(String json, String key) {
		try {
			return new JSONObject(json).optInt(key);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * "" when the text is not a JSON object or the key is missing; an object value comes back as
	 * its JSON text.
	 */
	public static String getString(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}
}
