/*
 * Each constant carries the wire name of one report parameter; for example, ROLE_NAME's getKey
 * gives role_name.
 */
package com.ralvinex.utils;

/**
 * 统计上报的参数名
 */
public enum ParamKey {
	UID("uid"),
	UUID("uuid"),
	APP("app"),
	AD("ad"),
	REQUEST_KEY("request_key"),
	APK_NAME("apk_name"),
	DEVICE_NAME("device_name"),
	ROLE("role"),
	SERVER("server"),
	ROLE_NAME("role_name");

	private final String key;

	ParamKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
