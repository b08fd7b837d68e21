package com.ralvinex.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StringUtils {

	private static final Pattern PHONE = Pattern.compile("1\\d{10}");

	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	private static final String ID_CHECK_CODES = "10X98765432";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 11 digits starting with 1.
	 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * True when the text holds at least one Chinese character.
	 */
	public static boolean isHaveChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}

	/**
	 * An 18-character resident id: 17 digits and a check character (a digit or X) that matches the
	 * weighted sum of the digits.
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/**
	 * Lowercase hex MD5 (HashUtils).
	 */
	public static String md5(String str) {
		return HashUtils.digestToHex(str);
	}
}
