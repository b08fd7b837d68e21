/*
 * A Thread that fetches one image url and decodes it. It stores the bitmap in the owner's cache
 * under that url as a SoftReference, so memory pressure can reclaim it, and sends it to the
 * handler as message what 0. Any failure is only printed, so the handler gets no message at all.
 */
package com.ralvinex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvolin.net.XYHttpUtils;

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

	ImageLoadTask(ImageCache owner, String url, BitmapHandler handler) {
		this.owner = owner;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(XYHttpUtils.CONNECT_TIME_OUT);
			conn.setReadTimeout(XYHttpUtils.READ_TIME_OUT);
			// An HTTP error status throws here, so it too ends with nothing sent.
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
