/*
 * WebViewClient for ProtocolActivity that keeps every navigation inside the WebView and shows a
 * small translucent dialog with a spinning image while a page loads. The constructor builds the
 * image and an endless linear rotation of 1.5 seconds per turn, and it stores both on the
 * activity. onPageStarted shows the dialog and restarts the rotation, and onPageFinished cancels
 * the dialog.
 */
package com.ralvinex.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralvinex.utils.ResourceUtils;

final class ProtocolWebViewClient extends WebViewClient {

	/**
	 * ProtocolActivity.onDestroy reads this field to dismiss the dialog.
	 */
	Dialog loadingDialog;

	public ProtocolWebViewClient(ProtocolActivity activity) {
		this.activity = activity;
		loadingDialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);// 去除标题
		activity.loadingImage = new ImageView(activity);
		activity.loadingImage
				.setImageDrawable(activity.getResources().getDrawable(
						ResourceUtils.getResourceId(activity,
								"drawable",
								"com_xy_xysdk_iv_bg")));
		activity.loadingImage.setBackgroundDrawable(null);
		// The pivot is at half the width and half the height of the image, so the image spins
		// about its centre.
		activity.rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		activity.rotateAnimation.setRepeatCount(Animation.INFINITE);
		activity.rotateAnimation.setDuration(1500);
		activity.rotateAnimation.setInterpolator(new LinearInterpolator());
		activity.loadingImage.startAnimation(activity.rotateAnimation);
		loadingDialog.setContentView(activity.loadingImage);

	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		webview.loadUrl(url);
		// Loading the URL here and returning true keeps links inside this WebView.
		return true;
	}

	@Override
	public final void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		loadingDialog.cancel();
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
		loadingDialog.show();
		// The rotation is restarted because the dialog content is shown again on every page start.
		activity.loadingImage.startAnimation(activity.rotateAnimation);
		WindowManager.LayoutParams layoutparams = loadingDialog
				.getWindow().getAttributes();
		// Sets the window to 40 by 40 pixels once the dialog is showing.
		layoutparams.width = 40;
		layoutparams.height = 40;
		loadingDialog.getWindow().setAttributes(layoutparams);
	}

	final ProtocolActivity activity;
}
