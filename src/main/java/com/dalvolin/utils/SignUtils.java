package com.dalvolin.utils;

import com.ralvinex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求签名内容
 */
public final class SignUtils {

	/**
	 * Keys sorted ascending, without "sign" and without null or empty values, joined as k=v&k=v
	 * with raw (not URL-encoded) values.
	 */
	public static String getSignContent(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder content = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			if ("sign".equals(key) || StringUtils.isEmpty(value)) {
				continue;
			}
			if (content.length() > 0) {
				content.append("&");
			}
			content.append(key).append("=").append(value);
		}
		return content.toString();
	}
}
