package com.ralvinex.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SignedParams {
	private SortedMap<String, String> params;

	public SignedParams() {
		params = new TreeMap(new ParamKeyComparator(this));
	}

	// 添加参数
	public final SignedParams addParam(ParamKey param, String value) {
		params.put(param.getKey(), value);
		return this;
	}

	/**
	 * 获得签名map，其中有个字段为：sign（前面参数的摘要值）
	 * 
	 * @return
	 */
	public final Map<String, String> toSignedMap() {
		Map<String, String> signedMap;
		StringBuilder paramsValueBuilder = new StringBuilder();
		// 获取参数的值
		Iterator iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			paramsValueBuilder.append("&"
					+ (String) key
					+ "="
					+ params.get(key));
		}
		String sign = HashUtils.digestToHex(paramsValueBuilder
				.append("").toString().substring(1));
		signedMap = new HashMap<String, String>();
		signedMap.putAll(params);
		signedMap.put("sign", sign);
		return signedMap;
	}
}
