/*
 * Runs two payment steps on the activity's handler thread. It starts the WeChat channel chosen by
 * the static weixin_type, and it turns the Alipay SDK result posted by PayTaskRunnable into
 * PayHelper.payResultCode. It works directly on PayCenterActivity's package-visible fields
 * (netListener, mWebView, mLayout, canStartWebPay) and the static mOrderId.
 */
package com.dalvolin.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvolin.pay.PayHelper;
import com.dalvolin.model.PayResultParser;
import com.dalvolin.utils.ExitDialogBuilder;
import com.dalvolin.utils.ResourceUtils;
import com.dalvolin.utils.ToastUtils;

final class PayCenterHandler extends Handler {
    final PayCenterActivity activity;

    PayCenterHandler(PayCenterActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Messages with any other what code are ignored.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case PayCenterActivity.SDK_PAY_FLAG_WX: {// 微信支付
                switch (PayCenterActivity.weixin_type) {
                    case 0:// 威富通
                        PayHelper.getInstance().requestWeixinPay(activity.netListener, activity);
                        break;
                    case 1:// 合付宝
                        PayHelper.getInstance().requestWeixinHfb(activity.netListener, activity);
                        break;
                    case 2:
                        // Cleared before loading, so another SDK_PAY_FLAG_WX that arrives before
                        // PayWebViewClient opens the app link does nothing; only that client sets
                        // the flag back to true.
                        if (activity.canStartWebPay) {
                            activity.canStartWebPay = false;
                            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                                    android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                                    android.widget.LinearLayout.LayoutParams.FILL_PARENT);
                            // Same lazy WebView setup as the Alipay web path in onSuccess, so the
                            // view is added to web_layout only once.
                            if (activity.mWebView == null) {
                                activity.mWebView = new WebView(activity);
                            }
                            activity.mWebView.setLayoutParams(params);
                            if (activity.mLayout == null) {
                                activity.mLayout = (LinearLayout) activity.findViewById(ResourceUtils.getResourceId(activity, "id", "web_layout"));
                                activity.mLayout.addView(activity.mWebView);
                            }

                            activity.setWebViewProperty();//设置webView属性
                            activity.setWebViewClient();//设置webview client

                            Toast.makeText(activity, "正在启动支付请稍等。。。", Toast.LENGTH_SHORT).show();
                            String url = PayHelper.getInstance().buildPayUrl(activity, "heepay_wx");
                            activity.mWebView.loadUrl(url);
                        }
                        break;
                    default:
                        PayHelper.getInstance().requestWeixinPay(activity.netListener, activity);
                        break;
                }
                break;
            }

            case PayCenterActivity.SDK_PAY_FLAG: {// 支付宝支付结果
                // msg.obj holds the String returned by PayTask.pay. Only the 9000 status shows the
                // exit dialog; the other statuses just record a code.
                PayResultParser resultParser = new PayResultParser((String) msg.obj);
                String resultStatus = resultParser.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    PayHelper.payResultCode = 5000;
                    String money = PayHelper.getInstance().getParams().get("pay_rmb");
                    ExitDialogBuilder.createExitDialog(activity, PayCenterActivity.mOrderId, money).show();

                    ToastUtils.showShortToast(activity, "支付成功");
                } else {
                    // “6001”为取消支付，“8000”为支付结果确认中
                    if (TextUtils.equals(resultStatus, "6001")) {
                        PayHelper.payResultCode = 5002;

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        PayHelper.payResultCode = 5003;

                    } else {
                        // 其他值判断为支付失败
                        PayHelper.payResultCode = 5001;
                    }
                }
                break;
            }
        }
    }

}
