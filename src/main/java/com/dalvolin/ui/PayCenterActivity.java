/*
 * Runs a payment screen where the user picks WeChat or Alipay, then starts whichever payment
 * channel the server configures. The pay button passes this activity to PayHelper.postUserInfo as
 * the NetListener, and onSuccess dispatches each reply by NetWorkAction. The EVENT_USE_PAY reply
 * stores the channel flags in static fields and starts the selected channel in one of three ways:
 * a plugin, a PayHelper request, or a web page in mWebView. WeChat starts are posted to
 * PayCenterHandler, Alipay SDK orders run on PayTaskRunnable's thread, and plugin results return
 * through onActivityResult. Static fields such as mOrderId, weixin_type and mCheckedPayId are
 * shared with those classes and outlive any one instance.
 */
package com.dalvolin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.dalvolin.pay.PayHelper;
import com.dalvolin.model.PayResponse;
import com.dalvolin.model.PayResultParser;
import com.dalvolin.net.NetListener;
import com.dalvolin.net.NetResponseParser;
import com.ralvinex.net.NetWorkAction;
import com.dalvolin.utils.ExitDialogBuilder;
import com.dalvolin.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.dalvolin.utils.ToastUtils;
import com.ralvinex.utils.YpfUtils;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.xy.xypay.bean.XPayArg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetListener<String> so it can be handed to PayHelper requests as their listener and
 * receive the raw String replies in onSuccess.
 */
public class PayCenterActivity extends Activity implements NetListener<String> {
    /**
     * Check icons inside the Alipay and WeChat rows, bound in onCreate and redrawn by setCheck.
     */
    private ImageView mAlipayCheck;
    private ImageView mWechatCheck;

    /**
     * Message what code that PayTaskRunnable sends, with the Alipay PayTask result string as obj.
     */
    static final int SDK_PAY_FLAG = 1;
    /**
     * Message what code that onSuccess sends to start the WeChat channel chosen by weixin_type; it
     * carries no obj.
     */
    static final int SDK_PAY_FLAG_WX = 2;
    // 服务端下发的支付渠道配置：alipay / weixin 为 1 时该渠道不可用，*_type 为具体的支付通道
    private static int alipay = 0, weixin = 0, alipay_type = 0;

    /**
     * Package-visible and static because PayCenterHandler reads it to choose the WeChat route: 1
     * uses requestWeixinHfb, 2 the web page, and 0 or any other value requestWeixinPay.
     */
    static int weixin_type = 0;
    /**
     * Static, so the last choice carries over into the next PayCenterActivity; onResume redraws
     * it, and onActivityResult and onSuccess branch on it.
     */
    public static int mCheckedPayId = 1;// 支付方式类型：1 微信，2 支付宝
    /**
     * Set to this in onCreate so PayCenterHandler can pass the activity's listener to PayHelper
     * requests.
     */
    NetListener netListener;
    /**
     * Payment arguments read from the "pay.arg" extra in onCreate; they supply AMOUNT for the
     * label and OPEN_UID for postUserInfo.
     */
    private XPayArg mPayArg;

    /**
     * Order id of the payment in progress. onSuccess writes it from data.order_id and
     * PayTaskRunnable writes it from f_id. It is read when the exit dialog is built, and it is
     * static so the handler and the runnable can share it.
     */
    static String mOrderId;
    /**
     * Created on the first web-pay start and reused afterwards.
     */
    WebView mWebView = null;
    /**
     * Gate for the WeChat web-page start in PayCenterHandler. It is cleared when a load begins and
     * set again by PayWebViewClient when the page hands off to an app link, so repeated start
     * messages in between are ignored.
     */
    boolean canStartWebPay = true;
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that builds
     * the activity; both the PayTaskRunnable result and the WeChat start run there.
     */
    Handler mHandler = new PayCenterHandler(this);

    /**
     * Shows which row is selected: 1 checks the WeChat icon and 2 the Alipay one, while any other
     * value leaves both icons as they are. Drawables are resolved by name through ResourceUtils.
     */
    private void setCheck(int payId) {
        switch (payId) {
            case 1:
                mAlipayCheck.setImageResource(ResourceUtils.getResourceId(this, "drawable", "selection_non_checked"));
                mWechatCheck.setImageResource(ResourceUtils.getResourceId(this, "drawable", "selection_checked"));
                break;
            case 2:
                mAlipayCheck.setImageResource(ResourceUtils.getResourceId(this, "drawable", "selection_checked"));
                mWechatCheck.setImageResource(ResourceUtils.getResourceId(this, "drawable", "selection_non_checked"));
                break;
        }

    }

    /**
     * Handles results from the plugins started in onSuccess. The branch is picked from the current
     * mCheckedPayId and the server's channel type, not from requestCode, so both must still hold
     * the values they had when the plugin was started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mCheckedPayId == 1) {// 微信类型
                switch (weixin_type) {
                    case 0:// 威富通
                        // PayPlugin's outcome is read from the resultCode extra. The match is
                        // case-insensitive, so "SUCCESS" counts, and a non-empty mOrderId is also
                        // required; anything else records 5001.
                        if (data != null) {
                            String payResult = data.getExtras().getString("resultCode");
                            if (!TextUtils.isEmpty(payResult) && !StringUtils.isEmpty(mOrderId)
                                    && payResult.equalsIgnoreCase("success")) {
                                PayHelper.payResultCode = 5000;
                                ToastUtils.showShortToast(this, "支付成功");
                                String money = PayHelper.getInstance().getParams().get("pay_rmb");
                                ExitDialogBuilder.createExitDialog(this, mOrderId, money).show();
                            } else {
                                PayHelper.payResultCode = 5001;
                            }
                        }
                        break;
                    case 1:// 合付宝
                        // 4128 为合付宝插件返回的结果码
                        if (resultCode == 4128) {
                            // A respCode of 01 records 5000 and opens the exit dialog; 00 and -1
                            // only show a toast and leave payResultCode unchanged.
                            String result = data.getExtras().getString("respCode");
                            String errorMsg = data.getExtras().getString("respMessage"); // 错误信息
                            if (!TextUtils.isEmpty(result)) {
                                if ("01".equals(result)) {
                                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                                    PayHelper.payResultCode = 5000;
                                    String money = PayHelper.getInstance().getParams().get("pay_rmb");
                                    ExitDialogBuilder.createExitDialog(this, mOrderId, money).show();
                                }
                                if ("00".equals(result)) {
                                    Toast.makeText(this, "处理中...", Toast.LENGTH_SHORT).show();

                                }
                                if ("-1".equals(result)) {
                                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;

                }

            } else {// 支付宝类型
                switch (alipay_type) {
                    case 1:// 合付宝
                        // Same respCode handling as the WeChat Heepay branch, plus a second check
                        // of respMessage below.
                        if (resultCode == 4128) {
                            // respCode 支付结果编码 01：成功  00：处理中 -1：支付失败
                            String result = data.getExtras().getString("respCode"); // 结果码
                            String errorMsg = data.getExtras().getString("respMessage"); // 错误信息
                            if (!TextUtils.isEmpty(result)) {
                                if ("01".equals(result)) {
                                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                                    PayHelper.payResultCode = 5000;
                                    String money = PayHelper.getInstance().getParams().get("pay_rmb");
                                    ExitDialogBuilder.createExitDialog(this, mOrderId, money).show();
                                }
                                if ("00".equals(result)) {
                                    Toast.makeText(this, "处理中...", Toast.LENGTH_SHORT).show();

                                }
                                if ("-1".equals(result)) {
                                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // respMessage is parsed with PayResultParser independently of
                            // respCode; only a 9000 status changes payResultCode, and the other
                            // outcomes just show a toast.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                PayResultParser resultParser = new PayResultParser(errorMsg);
                                String resultStatus = resultParser.getResultStatus();
                                // 判断resultStatus 为“9000”则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    PayHelper.payResultCode = 5000;
                                    String money = PayHelper.getInstance().getParams().get("pay_rmb");
                                    ExitDialogBuilder.createExitDialog(this, mOrderId, money).show();

                                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    // “8000”代表支付结果还在等待确认
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                                    } else {
                                        // 其他值判断为支付失败
                                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                        break;

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares the clicked view's id against ids resolved by name. The two containers only change
     * the selection, and nothing is paid until the pay button is pressed.
     */
    public void onClick(View v) {
        final int id = v.getId();

        if (id == ResourceUtils.getResourceId(this, "id", "closeButton")) {
            // Close finishes at once, bypassing the exit dialog that back shows.
            finish();

        } else if (id == ResourceUtils.getResourceId(this, "id", "wechatContainer")) {
            mCheckedPayId = 1;
            setCheck(mCheckedPayId);

        } else if (id == ResourceUtils.getResourceId(this, "id", "alipayContainer")) {
            mCheckedPayId = 2;
            setCheck(mCheckedPayId);

        } else if (id == ResourceUtils.getResourceId(this, "id", "payButton")) {
            // Passes this activity as both Context and NetListener. Payment starts later in
            // onSuccess when the EVENT_USE_PAY reply is handled, and it reads mCheckedPayId at
            // that moment.
            PayHelper.getInstance().postUserInfo(this, this, mPayArg.OPEN_UID);
        }
    }

    /**
     * Reads the pay arguments, shows the amount and binds the check icons; the selection itself is
     * drawn in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        netListener = this;
        setContentView(ResourceUtils.getResourceId(this, "layout", "xy_activity_pay_center"));

        // The extra must be present, because mPayArg is dereferenced just below and again when the
        // pay button is pressed.
        mPayArg = (XPayArg) getIntent().getSerializableExtra("pay.arg");
        Map<String, String> map = new HashMap<String, String>();

        TextView amout = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "recharge_money"));
        // For an AMOUNT of 6, the label reads "￥ 6元".
        amout.setText("￥ " + mPayArg.AMOUNT + "元");

        mAlipayCheck = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "alipayCheck"));
        mWechatCheck = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "wechatCheck"));
    }

    // 离开支付中心时告知游戏: 对话框的按钮上报 PayHelper.payResultCode 并关闭
    @Override
    public void onBackPressed() {
        // Back does not finish directly and shows the dialog instead; mOrderId is still null here
        // if no order has been created yet.
        ExitDialogBuilder.createExitDialog(this, mOrderId, PayHelper.getInstance().getParams().get("pay_rmb")).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YpfUtils.dismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Redraws the selection from the static mCheckedPayId, so a choice made before a pause or
     * recreation stays visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCheck(mCheckedPayId);
    }

    /**
     * Dispatches each reply by action. Order-creation replies check their status field, then
     * either launch the payment or toast the server's msg, falling back to 请求失败 when msg is empty.
     * EVENT_USE_PAY loads the channel configuration and starts the selected channel, and any
     * action not listed is ignored.
     */
    @Override
    public void onSuccess(NetWorkAction action, String response) {
        switch (action) {
            case EVENT_HFB_ALIPAY: {// 合付宝
                if (NetResponseParser.getInt(response, "code") == 0) {
                    // data holds a nested JSON string, so each field re-parses it. mOrderId is
                    // stored before the plugin call so that onActivityResult can use it.
                    String tokenId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "token_id");
                    String agentId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "agent_id");
                    String payType = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "pay_type");
                    mOrderId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "order_id");

                    // The plugin takes one comma-joined string in the order token_id, agent_id,
                    // order_id, pay_type; for example, t1, a2, o3 and p4 give "t1,a2,o3,p4".
                    java.lang.StringBuilder sb = new java.lang.StringBuilder();
                    sb.append(tokenId);
                    sb.append(",");
                    sb.append(agentId);
                    sb.append(",");
                    sb.append(mOrderId);
                    sb.append(",");
                    sb.append(payType);
                    HeepayPlugin.pay(this, sb.toString());
                } else {
                    String msg = NetResponseParser.getString(response, "msg");
                    ToastUtils.showLongToast(this, StringUtils.isEmpty(msg) ? "请求失败" : msg);

                }
                break;
            }
            case EVENT_WEIXING_PAY: {// 威富通 微信支付接口
                // Starts PayPlugin's WeChat WAP payment with the server's token; onActivityResult
                // reads the outcome in its weixin_type 0 branch.
                if (NetResponseParser.getInt(response, "code") == 0) {
                    String tokenId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "token_id");
                    mOrderId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "order_id");
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(tokenId);
                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                    //调用微信WAP 支付
                    PayPlugin.unifiedH5Pay(this, msg);
                } else {
                    String msg = NetResponseParser.getString(response, "msg");
                    ToastUtils.showLongToast(this, StringUtils.isEmpty(msg) ? "请求失败" : msg);

                }
                break;
            }
            case EVENT_WEIXINHFB_PAY: {// 合付宝微信支付接口
                if (NetResponseParser.getInt(response, "code") == 0) {
                    String tokenId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "token_id");
                    String agentId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "agent_id");
                    String payType = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "pay_type");
                    mOrderId = NetResponseParser.getString(NetResponseParser.getString(response, "data"), "order_id");

                    // Same request-string layout as EVENT_HFB_ALIPAY; onActivityResult reads the
                    // outcome in its weixin_type 1 branch.
                    java.lang.StringBuilder str = new java.lang.StringBuilder();
                    str.append(tokenId);
                    str.append(",");
                    str.append(agentId);
                    str.append(",");
                    str.append(mOrderId);
                    str.append(",");
                    str.append(payType);
                    HeepayPlugin.pay(this, str.toString());

                } else {
                    String msg = NetResponseParser.getString(response, "msg");
                    ToastUtils.showLongToast(this, StringUtils.isEmpty(msg) ? "请求失败" : msg);

                }
                break;
            }
            case EVENT_ALIPAY:
            case EVENT_ALIPAY_SUZ: {// 支付宝支付
                // These replies report status in ret, not code. PayTask.pay blocks, so signing and
                // paying run on a new thread, and the result comes back through mHandler as
                // SDK_PAY_FLAG.
                int ret = NetResponseParser.getInt(response, "ret");
                if (ret == 0) {
                    Runnable payRunnable = new PayTaskRunnable(this, response);

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    String msg = NetResponseParser.getString(response, "msg");
                    ToastUtils.showLongToast(this, StringUtils.isEmpty(msg) ? "请求失败" : msg);

                }
                break;
            }

            case EVENT_USE_PAY: {// 获取支付渠道

                PayResponse ypfPayRes = new PayResponse();

                try {
                    JSONObject resObject = new JSONObject(response);
                    ypfPayRes.setRet(resObject.getInt("ret"));
                    ypfPayRes.setMsg(resObject.get("msg").toString());
                    ypfPayRes.setData(resObject.get("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (ypfPayRes.getRet() == 0) {
                    try {
                        // Flags are converted through toString and Integer.valueOf, so both
                        // numbers and numeric strings are accepted. Because they are static, a
                        // parse failure partway leaves earlier replies' values in the fields not
                        // yet assigned, and the switch below still runs.
                        JSONObject responseObject = new JSONObject(ypfPayRes.getData().toString());
                        alipay = Integer.valueOf(responseObject.get("alipay").toString());
                        weixin = Integer.valueOf(responseObject.get("weixin").toString());
                        alipay_type = Integer.valueOf(responseObject.get("alipay_type").toString());
                        weixin_type = Integer.valueOf(responseObject.get("weixin_type").toString());

                        String payUrl = responseObject.get("PAY_URL").toString();
                        String officialUrl = responseObject.get("XYPAY_OFFICIAL_URL").toString();
                        String rsaPrivate = responseObject.get("PRIVATE").toString();

                        // Runs before the channel is started below, so PayHelper holds this
                        // reply's URLs, key and Alipay type when its request methods run.
                        PayHelper.getInstance().initParams(this, mPayArg, payUrl, officialUrl, rsaPrivate, alipay_type);
                    } catch (JSONException e) {
                    }
                    // A flag of 1 blocks the selected method and points the user to the other one.
                    // For example, mCheckedPayId 2 with alipay 0 and alipay_type 2 opens the web
                    // page.
                    switch (mCheckedPayId) {
                        case 1:// 微信支付
                            if (weixin == 1) {
                                Toast.makeText(this, "请使用支付宝支付。。。", Toast.LENGTH_SHORT).show();
                            } else {
                                // WeChat is started through the handler, so the request runs after
                                // onSuccess returns, on mHandler's thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG_WX;
                                mHandler.sendMessage(msg);
                            }
                            break;
                        case 2:// 支付宝支付
                            if (alipay == 1) {
                                Toast.makeText(this, "请使用微信支付。。。", Toast.LENGTH_SHORT).show();
                            } else {
                                // 1 uses the native Heepay flow, 2 a Heepay web page in mWebView,
                                // and 0, 3 or any other value the Alipay SDK request.
                                switch (alipay_type) {
                                    case 1://合付宝
                                        PayHelper.getInstance().requestHfbAlipay(this, this);
                                        break;
                                    case 2://合付宝网页支付
                                        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                                                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                                                android.widget.LinearLayout.LayoutParams.FILL_PARENT);
                                        // The WebView is created once and added to web_layout only
                                        // the first time, since mLayout stays set afterwards; this
                                        // path does not consult canStartWebPay.
                                        if (mWebView == null) {
                                            mWebView = new WebView(this);
                                        }
                                        mWebView.setLayoutParams(params);
                                        if (mLayout == null) {
                                            mLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "web_layout"));
                                            mLayout.addView(mWebView);
                                        }

                                        setWebViewProperty();//设置webView属性
                                        setWebViewClient();//设置webview client

                                        Toast.makeText(this, "正在启动支付请稍等。。。", Toast.LENGTH_SHORT).show();
                                        // buildPayUrl gets heepay_alipay here and heepay_wx in
                                        // PayCenterHandler; PayWebViewClient turns the page's
                                        // app-scheme links into intents.
                                        String url = PayHelper.getInstance().buildPayUrl(this, "heepay_alipay");
                                        mWebView.loadUrl(url);
                                        break;
                                    case 3:
                                        PayHelper.getInstance().requestAlipay(this);
                                        break;
                                    case 0:
                                        PayHelper.getInstance().requestAlipay(this);
                                        break;
                                    default:
                                        PayHelper.getInstance().requestAlipay(this);
                                        break;
                                }

                            }
                            break;
                    }

                }
                break;
            }
        }
    }

    // 拦截支付应用的跳转链接
    protected void setWebViewClient() {
        // A new PayWebViewClient is installed on every web start; it re-enables canStartWebPay and
        // opens app links.
        mWebView.setWebViewClient(new PayWebViewClient(this));
    }


    protected void setWebViewProperty() {
        // JavaScript, script-opened windows and DOM storage are enabled on the reused WebView
        // before each web pay URL is loaded.
        WebSettings set = mWebView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setDomStorageEnabled(true);
    }

    /**
     * Container found by the web_layout id on the first web pay; a non-null value means mWebView
     * has already been added to it.
     */
    LinearLayout mLayout;

}
