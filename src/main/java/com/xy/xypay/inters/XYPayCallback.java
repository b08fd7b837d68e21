package com.xy.xypay.inters;

import com.xy.xypay.bean.PayArgsCheckResult;

/**
 * 支付回调
 */
public interface XYPayCallback {
    /**
     * 订单信息有效性检查结果, 0 表示参数正常
     */
    void onStart(PayArgsCheckResult result);

    /**
     * 支付界面退出时的支付状态: 5000 成功, 5001 失败, 5002 取消, 5003 确认中
     */
    void onPayFinished(int status);
}
