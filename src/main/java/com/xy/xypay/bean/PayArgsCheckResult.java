/*
 * An immutable code and message passed to XYPayCallback.onStart; XYPaySDK.pay builds one with 8888
 * when init has not run.
 */
package com.xy.xypay.bean;

/**
 * 订单参数检查结果: 0 正常, 其它值见 XYPayCallback.onStart 的调用方
 */
public class PayArgsCheckResult {
    private final int code;
    private final String message;

    public PayArgsCheckResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
