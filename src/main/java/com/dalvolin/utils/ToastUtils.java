/*
 * Shows a message in a custom toast inflated from the xy_custom_toast layout. It reuses one static
 * Toast and ends it early with a ToastCanceler posted on a shared Handler. Each call removes the
 * pending cancel, swaps in the new view and reposts the cancel, so rapid calls extend one toast
 * instead of stacking several.
 */
package com.dalvolin.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * 自定义Toast
 */
public final class ToastUtils {
	static Toast toast;
	/**
	 * Made with the no-argument constructor at class load, so it binds to the Looper of the thread
	 * that first loads this class.
	 */
	private static Handler handler = new Handler();
	private static Runnable cancelToastTask = new ToastCanceler();

	public static void showShortToast(Context context, String msg) {
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(ResourceUtils.getResourceId(context, "layout","xy_custom_toast"), null);
		TextView textView = (TextView)customView.findViewById(ResourceUtils.getResourceId(context, "id", "toast_message"));
		textView.setText(msg);
		handler.removeCallbacks(cancelToastTask);
		// Duration and gravity are set only on creation, so a toast made by showLongToast keeps
		// its long duration and 380 offset when showShortToast reuses it, and the reverse also
		// holds.
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM ,0,150);
		}
		// 已有的Toast也换上新消息的视图
		toast.setView(customView);
		handler.postDelayed(cancelToastTask, 1 * 1000);
		toast.show();
	}

	public static void showLongToast(Context context, String msg) {
		// A null context does nothing here, whereas showShortToast dereferences it at once.
		if(context!=null){
			LayoutInflater inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = inflater.inflate(ResourceUtils.getResourceId(context, "layout","xy_custom_toast"), null);
			TextView textView = (TextView)customView.findViewById(ResourceUtils.getResourceId(context, "id", "toast_message"));
			textView.setText(msg);
			handler.removeCallbacks(cancelToastTask);
			if (toast == null) {
				toast = new Toast(context);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM ,0,380);
			}
			// 已有的Toast也换上新消息的视图
			toast.setView(customView);
			// Cancels after 2.5 × 1000 = 2500 ms.
			handler.postDelayed(cancelToastTask, (long) (2.5 * 1000));
			toast.show();
		}
	}

}
