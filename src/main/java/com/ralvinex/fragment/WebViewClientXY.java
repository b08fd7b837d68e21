/*
 * Shows a small translucent dialog with a spinning image while the payment history WebView loads
 * pages, and keeps navigation inside that WebView. The constructor builds the dialog, image and
 * animation, storing the image and animation on the fragment. onPageStarted shows and sizes the
 * dialog, and onPageFinished cancels it.
 */
package com.ralvinex.fragment;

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

class WebViewClientXY extends WebViewClient {
	
	Dialog progressDialog ;
	/**
	 * Must be attached when this client is built, because the constructor reads its activity.
	 */
	final PayHistoryFragment fragment;
	
	public WebViewClientXY(PayHistoryFragment fragment) {
		this.fragment=fragment;
		progressDialog = new Dialog(fragment.getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
		fragment.loadingImage = new ImageView(fragment.getActivity());
		fragment.loadingImage.setImageDrawable(fragment.getActivity().getResources().getDrawable(ResourceUtils.getResourceId(fragment.getActivity(), "drawable", "com_xy_xysdk_iv_bg")));
		fragment.loadingImage.setBackgroundDrawable(null);
		// Pivots at 0.5 of the view's own size, so the image turns about its centre through one
		// full turn.
		fragment.rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
		fragment.rotateAnimation.setRepeatCount(Animation.INFINITE);
		fragment.rotateAnimation.setDuration(1500);
		// Infinite repeats at 1500 ms each with a linear interpolator give a constant spin speed.
		fragment.rotateAnimation.setInterpolator(new LinearInterpolator());
		fragment.loadingImage.startAnimation(fragment.rotateAnimation);
		progressDialog.setContentView(fragment.loadingImage);
	}
	
	 @Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		progressDialog.cancel();
	 
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);	
		progressDialog.show();
		// The animation is restarted on every page start, since the dialog is shown again each
		// time.
		fragment.loadingImage.startAnimation(fragment.rotateAnimation);
		WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		// Window size is given in pixels, so the spinner keeps a fixed 40 by 40 size whatever the
		// screen density.
		params.width = 40;
        params.height = 40;
        progressDialog.getWindow().setAttributes(params);
	}
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
	// Loading the URL here and returning true keeps every link inside this WebView instead of
	// handing it to another app.
	view.loadUrl(url);
	return true;
   }
}
