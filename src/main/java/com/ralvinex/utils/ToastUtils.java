package com.ralvinex.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
	static Toast toast;
	private static Handler handler = new Handler();

	private static Runnable hideTask = new ToastHideTask();

	public static void showShortToast(Context context, String message) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int toastLayoutId = ResourceUtils.getResourceId(context, "layout",
				"xy_custom_toast");
		View customToast = inflater.inflate(toastLayoutId, null);

		int messageId = ResourceUtils.getResourceId(context, "id",
				"toast_message");
		TextView msgTextView = (TextView) customToast
				.findViewById(messageId);
		msgTextView.setText(message);

		handler.removeCallbacks(hideTask);
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 150);
		}
		toast.setView(customToast);

		handler.postDelayed(hideTask, 1000);

		toast.show();
	}

	public static void showLongToast(Context context, String message) {
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int toastLayoutId = ResourceUtils.getResourceId(context, "layout",
					"xy_custom_toast");
			View customToast = inflater.inflate(toastLayoutId, null);

			int messageId = ResourceUtils.getResourceId(context, "id",
					"toast_message");
			TextView msgTextView = (TextView) customToast
					.findViewById(messageId);
			msgTextView.setText(message);

			handler.removeCallbacks(hideTask);
			if (toast == null) {
				toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 380); // 设置toast位置
			}
			toast.setView(customToast);

			handler.postDelayed(hideTask, 2500);

			toast.show();
		}
	}
}
