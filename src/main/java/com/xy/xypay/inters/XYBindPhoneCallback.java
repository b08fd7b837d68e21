/*
 * Passed with getBindPhone or showBindPhone to receive a BindPhoneResult.
 */
package com.xy.xypay.inters;

import com.xy.xypay.bean.BindPhoneResult;

/**
 * 绑定手机结果回调
 */
public interface XYBindPhoneCallback {
    void onBindPhone(BindPhoneResult result);
}
