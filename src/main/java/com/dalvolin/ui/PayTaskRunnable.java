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

    @Override
    public final void run() {
        String startCode = PayHelper.getInstance().channel;
        String extra = PayHelper.getInstance().extraData;
        int alipay_type = PayHelper.getInstance().payType;
        String money = (String) PayHelper.getInstance().getParams().get("pay_rmb");
        PayCenterActivity.mOrderId = NetResponseParser.getString(response, "f_id");

        Logger.e("mTn-->" + PayCenterActivity.mOrderId);

        String params = ParamSigner.buildParams(money, PayHelper.getInstance().getPayArg(), PayCenterActivity.mOrderId, startCode, alipay_type);
        String sign;
        if (extra.equals("")) {
            sign = ParamSigner.sign(params, alipay_type);
        } else {
            sign = CryptoUtils.encrypt(params, extra);
        }

        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sign = params + "&sign=\"" + sign + "\"&" + ParamSigner.getSignType();
        Logger.d("订单参数: " + sign.toString());

        PayTask alipay = new PayTask(activity);

        String result = alipay.pay(sign, true);
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        activity.mHandler.sendMessage(message);

        Logger.d("支付返回的数据: " + result);
    }

}
