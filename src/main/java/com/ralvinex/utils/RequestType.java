/*
 * code is the text sent as request_key; for example, LOADINGCOMPL sends load_complete.
 */
package com.ralvinex.utils;

/**
 * 统计上报的类型(参数 request_key)
 */
public enum RequestType {
	LOGIN("login"),
	LOADINGCOMPL("load_complete"),
	ACTIVATION("activation"),
	CREATEROLE("create_role");

	public final String code;

	RequestType(String code) {
		this.code = code;
	}
}
