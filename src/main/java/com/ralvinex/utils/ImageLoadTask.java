package com.ralvinex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片，放入缓存后交给 handler
 */
final class ImageLoadTask extends Thread {

	final ImageCache owner;

	private final String url;

	private final BitmapHandler handler;

	ImageLoadTask(ImageCache imagecache, String s, BitmapHandler bitmaphandler) {
		owner = imagecache;
		url = s;
		handler = bitmaphandler;
	}

	@Override
	public final void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			// Nothing is sent when the data is not an image.
			if (bitmap != null) {
				owner.cache.put(url, new SoftReference<Bitmap>(bitmap));
				handler.sendMessage(handler.obtainMessage(0, bitmap));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
