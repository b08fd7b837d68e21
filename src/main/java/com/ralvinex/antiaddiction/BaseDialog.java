/*
 * Wraps an Android Dialog that uses a styled theme and a subclass-built content view sized to 80%
 * of the display width. Cancelling it, for example with back, posts a login-view event through
 * DialogCancelListener.
 */
package com.ralvinex.antiaddiction;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvinex.utils.ResourceUtils;

public abstract class BaseDialog {
	protected Context context;
	private Dialog dialog;
	private Display display;

	public BaseDialog(Context c){
		context = c;
		WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		dialog = new Dialog(c, ResourceUtils.getResourceId(c, "style", "customDialog"));
		// createView is called here, so a subclass's own fields are not yet initialized when it
		// runs. For example, a 1080-pixel display gives an 864-pixel-wide view.
		View view = createView();
		view.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.MATCH_PARENT));
		dialog.setContentView(view);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setOnCancelListener(new DialogCancelListener(this));
	}
	
	protected abstract View createView();
	
	/**
	 * 显示提示框
	 */
	public final void show(){
		dialog.show();
	}
	
	/**
	 * 隐藏提示框
	 */
	public final void dismiss(){
		dialog.dismiss();
	}
}
