/*
 * Shows the payment history page in a WebView. onCreateView inflates the layout and finds the
 * WebView. initViews then turns on JavaScript and cookies, exposes the fragment to page scripts,
 * and installs a WebViewClientXY that shows a spinner dialog while pages load. It then loads the
 * URL from AccountManager. onActivityResult passes a file-chooser result to a waiting callback,
 * and onDestroy dismisses the client's dialog.
 */
package com.ralvinex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draritia.event.Event;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.utils.ResourceUtils;

public class PayHistoryFragment extends BaseFragment {
	WebView mWebView;
	RotateAnimation rotateAnimation;
	ImageView loadingImage;

	/**
	 * Callback waiting for a file-chooser result; onActivityResult gives it one Uri and then
	 * clears it.
	 */
	ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code that onActivityResult matches before touching mUploadMessage.
	 */
	int FILECHOOSER_RESULTCODE = 101;
	WebViewClientXY webViewClient;
	
	/**
	 * Needs mWebView already found and the fragment attached, since WebViewClientXY's constructor
	 * uses getActivity().
	 */
	void initViews() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		
		CookieManager.getInstance().setAcceptCookie(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Page JavaScript reaches this fragment under the name "java2js".
		mWebView.addJavascriptInterface(this, "java2js");
		// The constructor also creates loadingImage and rotateAnimation on this fragment.
		webViewClient = new WebViewClientXY(this);
		mWebView.setWebViewClient(webViewClient);
		
		String url = AccountManager
				.getInstance()
				.getPayLogUrl();
		mWebView.loadUrl(url);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		if(requestCode==FILECHOOSER_RESULTCODE){
			if(mUploadMessage == null)return;
			// A cancelled chooser or a missing intent yields null, so the callback is still
			// answered.
			Uri result= intent==null || resultCode !=Activity.RESULT_OK ? null : intent .getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage= null ;
		}
	}

	@Override
	public void onEvent(Event event) {
		event.params.get("bean");
		
	}
	
	@Override
	public void onSuccess(NetWorkAction action, ResultBean bean) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the spinner if a page load was still in progress when the fragment is destroyed.
		webViewClient.progressDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
			View main = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "layout", "xy_fragment_pay_history"), container, false);
			mWebView = (WebView)main.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "fragment_payhistory_webview"));

			initViews();	
			return main;
	}	
}
