/*
 * Portrait screen that loads the help URL from AccountManager into a WebView with JavaScript,
 * cookies and the app cache enabled. HelpWebViewClient supplies a dialog with a spinning image
 * that is shown while each page loads, and it stores that image and its animation in this
 * activity's package-visible fields. The back button and the back key both finish the activity. On
 * destroy the client's dialog is dismissed and the pay SDK floating window is shown again.
 */
package com.ralvinex.ui;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.utils.DialogFactory;
import com.ralvinex.utils.ResourceUtils;
import com.xy.xypay.utils.XYPaySDK;

public class HelpActivity extends BaseFragmentActivity {

	private WebView webView;
	private Button backButton;
	private int requestCode = 101;
	/**
	 * Created by HelpWebViewClient's constructor and restarted each time a page starts.
	 */
	ImageView loadingImage;
	RotateAnimation rotateAnimation;

	/**
	 * Covers only the setup in onCreate; page loads use the client's own dialog instead.
	 */
	protected Dialog loadingDialog;
	private HelpWebViewClient webViewClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(ResourceUtils.getResourceId(this,
				"layout", "xy_activity_help"));

		// The field is null on a fresh instance, so the dialog is created and shown here.
		if (loadingDialog == null) {
			loadingDialog = DialogFactory.createLoadingDialog(this, "");
			loadingDialog.show();
		}

		webView = (WebView) findViewById(ResourceUtils.getResourceId(this,
				"id", "xy_activity_help_webview"));
		backButton = (Button) findViewById(ResourceUtils.getResourceId(this,
				"id", "xy_activity_help_back_btn"));
		backButton.setOnClickListener(new HelpBackListener(this));

		WebSettings settings = webView.getSettings();// webView.getSettings()获取WebSettings实例，用来配置WebView。
		settings.setJavaScriptEnabled(true);// 启用js
		settings.setAllowFileAccess(false);// 不支持文件内容访问

		// 支持缩放
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);

		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局算法
		settings.setDefaultTextEncodingName("utf-8");// 功能:设置字符统一编码。

		// 启用应用缓存
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Exposes this activity to page scripts under the name "java2js".
		webView.addJavascriptInterface(this, "java2js");
		webViewClient = new HelpWebViewClient(this);
		webView.setWebViewClient(webViewClient);

		// The setup above runs synchronously, so this dialog closes before loading begins;
		// HelpWebViewClient shows its own spinner once the page starts.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		String url = AccountManager.getInstance().getCdkHelpUrl();

		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client's dialog may still be showing if the page never finished, so it is dismissed
		// here.
		webViewClient.loadingDialog.dismiss();
		XYPaySDK.showFloatWindow(this);
	}
}
