package com.ralvinex.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class DisplayUtils {

	static float density = 0.0F;

	static int screenWidth = 0;

	static int screenHeight = 0;

	/**
	 * 获取屏幕的可用宽度
	 */
	public static int getScreenWidth(Context context) {

		// Read on every call, so a rotation or other configuration change is seen.
		DisplayMetrics displaymetrics = context.getResources()
				.getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		return screenWidth;
	}

	/**
	 * 获取屏幕的可用高度
	 */
	public static int getScreenHeight(Context context) {

		// Read on every call, so a rotation or other configuration change is seen.
		DisplayMetrics displaymetrics = context.getResources()
				.getDisplayMetrics();
		screenHeight = displaymetrics.heightPixels;
		return screenHeight;
	}

	/**
	 * dp转为px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, float dpValue) {

		if (density == 0.0F) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return (int) (density * dpValue + 0.5F);
	}

	public static int getRealScreenWidth(WindowManager windowmanager) {
		Display disPlay = windowmanager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		int realwidth = 0;

		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method mt = c.getMethod("getRealMetrics", DisplayMetrics.class);
			mt.invoke(disPlay, metrics);
			realwidth = metrics.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realwidth;
	}
}
