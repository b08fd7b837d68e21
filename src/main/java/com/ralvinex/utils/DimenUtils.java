/*
 * Each getter converts one fixed dp value through DisplayUtils.dpToPx, so the sizes follow screen
 * density and are defined in one place: dialogs are 300 by 220 dp with 16 dp padding, buttons are
 * 44 dp high, the panel is 120 dp and float items are 48 dp.
 */
package com.ralvinex.utils;

import android.content.Context;

/**
 * 对话框与悬浮窗的尺寸(像素), 按 dp 换算
 */
public final class DimenUtils {

	public static int getDialogPadding(Context context) {
		return DisplayUtils.dpToPx(context, 16.0F);
	}

	public static int getMessagePadding(Context context) {
		return DisplayUtils.dpToPx(context, 12.0F);
	}

	public static int getLineMargin(Context context) {
		return DisplayUtils.dpToPx(context, 8.0F);
	}

	public static int getButtonHeight(Context context) {
		return DisplayUtils.dpToPx(context, 44.0F);
	}

	public static int getDialogWidth(Context context) {
		return DisplayUtils.dpToPx(context, 300.0F);
	}

	public static int getDialogHeight(Context context) {
		return DisplayUtils.dpToPx(context, 220.0F);
	}

	public static int getPanelSize(Context context) {
		return DisplayUtils.dpToPx(context, 120.0F);
	}

	/**
	 * The side margin is the widest spacing here; the vertical and top margins are 10 and 6 dp.
	 */
	public static int getHorizontalMargin(Context context) {
		return DisplayUtils.dpToPx(context, 24.0F);
	}

	public static int getVerticalMargin(Context context) {
		return DisplayUtils.dpToPx(context, 10.0F);
	}

	public static int getTopMargin(Context context) {
		return DisplayUtils.dpToPx(context, 6.0F);
	}

	public static int getFloatItemSize(Context context) {
		return DisplayUtils.dpToPx(context, 48.0F);
	}
}
