package com.ralvinex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class BitmapHandler extends Handler {

	final ImageCache owner;

	private final BitmapCallback listener;

	private final ImageView imageView;

	BitmapHandler(ImageCache imagecache, BitmapCallback bitmapcallback,
			ImageView imageview) {
		owner = imagecache;
		listener = bitmapcallback;
		imageView = imageview;
	}

	@Override
	public final void handleMessage(Message message) {
		if (listener != null) {
			listener.setBitmap(imageView, (Bitmap) message.obj);
		}
	}
}
