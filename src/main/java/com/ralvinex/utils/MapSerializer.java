package com.ralvinex.utils;

import android.util.Log;

import com.ralvinex.bean.AuthInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public final class MapSerializer {
	/**
	 * 将map序列化后按ISO-8859-1转成字符串，再进行UTF-8的URL编码
	 * 
	 * @param map
	 * @return
	 * @throws IOException
	 */
	public static String serialize(Map<String,AuthInfo> map)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(out);
		os.writeObject(map);
		String serStr = out.toString("ISO-8859-1");
		serStr = URLEncoder.encode(serStr, "UTF-8");
		os.close();
		out.close();

		Log.d("serial", "serialize str length =" + serStr.length());
		return serStr;
	}

	/**
	 * serialize 的逆过程：UTF-8的URL解码，按ISO-8859-1转回字节，再反序列化
	 * 
	 * @param serStr
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Map<String,AuthInfo> deserialize(String serStr)
			throws IOException, ClassNotFoundException {
		String str = URLDecoder.decode(serStr, "UTF-8");
		ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(
				str.getBytes("ISO-8859-1")));
		Map<String,AuthInfo> map = (Map<String,AuthInfo>) is.readObject();
		is.close();
		return map;
	}

}
