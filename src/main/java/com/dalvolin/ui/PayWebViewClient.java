/*
 * Lets web pay pages hand off to the WeChat or Alipay app. Links with those app schemes become
 * VIEW intents instead of loading in the WebView, while other URLs keep the default handling.
 */
package com.dalvolin.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {
    final PayCenterActivity activity;

    PayWebViewClient(PayCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Before the intent is sent, canStartWebPay is set back to true. A new web start is
        // therefore allowed even if no app handles the link, in which case the activity is closed.
        if (url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")) {//微信支付、支付宝手机支付
            try {
                activity.canStartWebPay = true;
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                activity.finish();
            }
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Returning true tells the WebView the URL was handled, so it does not load it.
        return true;
    }


    /**
     * The remaining overrides only delegate to WebViewClient.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }


    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
