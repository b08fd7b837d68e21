/*
 * Builds, signs and submits an Alipay SDK order on a worker thread, then posts the SDK's result
 * string to the activity's handler as SDK_PAY_FLAG. Order data comes from the server reply passed
 * in and from the PayHelper singleton.
 */
package com.dalvolin.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dalvolin.pay.PayHelper;
import com.dalvolin.net.NetResponseParser;
import com.dalvolin.security.CryptoUtils;
import com.ralvinex.utils.Logger;
import com.dalvolin.utils.ParamSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class PayTaskRunnable implements Runnable {
    final PayCenterActivity activity;
    private final String response;

    PayTaskRunnable(PayCenterActivity activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * Runs once per thread that onSuccess starts for EVENT_ALIPAY or EVENT_ALIPAY_SUZ.
     */
    @Override
    public final void run() {
        // Signing inputs come from the PayHelper singleton, which is set up via initParams.
        // mOrderId is taken from the reply's top-level f_id, not from data.order_id as in the
        // other channels.
        String notifyUrl = PayHelper.getInstance().notifyUrl;
        String rsaPrivateKey = PayHelper.getInstance().rsaPrivateKey;
        int alipay_type = PayHelper.getInstance().payType;
        String money = PayHelper.getInstance().getParams().get("pay_rmb");
        PayCenterActivity.mOrderId = NetResponseParser.getString(response, "f_id");

        Logger.e("mTn-->" + PayCenterActivity.mOrderId);

        String params = ParamSigner.buildParams(money, PayHelper.getInstance().getPayArg(), PayCenterActivity.mOrderId, notifyUrl, alipay_type);
        String sign;
        // An empty rsaPrivateKey selects ParamSigner.sign with the channel type; otherwise the
        // params are RSA-signed with the key.
        if (rsaPrivateKey.equals("")) {
            sign = ParamSigner.sign(params, alipay_type);
        } else {
            sign = CryptoUtils.rsaSign(params, rsaPrivateKey);
        }

        try {
            // The signature is URL-encoded before it is quoted into the order string; UTF-8 is
            // always supported, so the catch is not reached in practice.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The order string is params, then &sign="<encoded>"&, then getSignType(). For example,
        // params a="1" with sign abc gives a="1"&sign="abc"& followed by the sign type.
        sign = params + "&sign=\"" + sign + "\"&" + ParamSigner.getSignType();
        Logger.d("订单参数: " + sign.toString());

        PayTask alipay = new PayTask(activity);

        // Blocks this thread until the Alipay flow ends, which is why run() is kept off the main
        // thread.
        String result = alipay.pay(sign, true);
        Message message = new Message();
        message.what = PayCenterActivity.SDK_PAY_FLAG;
        message.obj = result;
        activity.mHandler.sendMessage(message);

        Logger.d("支付返回的数据: " + result);
    }

}
