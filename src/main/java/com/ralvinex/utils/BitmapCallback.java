package com.ralvinex.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapCallback {

	abstract void setBitmap(ImageView imageview, Bitmap bitmap);
}
