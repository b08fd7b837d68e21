package com.ralvinex.utils;

import android.util.Log;

import com.ralvinex.bean.AuthInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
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

		Log.d("serial", "serialize str =" + serStr);
		return serStr;
	}

}
