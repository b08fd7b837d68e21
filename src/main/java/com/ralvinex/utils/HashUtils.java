package com.ralvinex.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class HashUtils {

	private static MessageDigest digest;

	// 摘要字节转十六进制所用的字符表
	private static byte[] hexChars;
	static {
		hexChars = new byte[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			// 需要加密的类型
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/**
	 * params字符串的摘要值（十六进制）
	 * 
	 * @param para
	 * @return
	 */
	public static synchronized String digestToHex(String para) {
		byte[] tempBytes = para.getBytes();
		// 更新摘要数据
		digest.update(tempBytes);

		// 计算摘要
		byte[] paraBytes = digest.digest();

		// 生成最终的校验索引
		byte[] part = new byte[32];
		for (int i = 0, pos = 0; i < 16; i++) {
			part[pos++] = hexChars[paraBytes[i] >>> 4 & 0x0f];
			part[pos++] = hexChars[paraBytes[i] & 0x0f];
		}
		return new String(part);
	}

}
