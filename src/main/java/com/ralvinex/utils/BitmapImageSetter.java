package com.ralvinex.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapImageSetter implements BitmapCallback {
	BitmapImageSetter() {
		super();
	}

	@Override
	public final void setBitmap(ImageView imageview, Bitmap bitmap) {
		imageview.setImageBitmap(bitmap);
	}
}
