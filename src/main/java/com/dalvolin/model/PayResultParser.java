package com.dalvolin.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝结果 resultStatus={..};memo={..};result={..}
 */
public class PayResultParser {
	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

	private String resultStatus;

	public PayResultParser(String rawResult) {
		Matcher matcher = RESULT_STATUS.matcher(rawResult);
		if (matcher.find()) {
			resultStatus = matcher.group(1);
		}
	}

	/**
	 * 9000 成功, 8000 确认中, 6001 取消; null when the text has no resultStatus.
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
