/*
 * Passed to login or changAccount; CallbackUtils.sendLoginCallback delivers results through it.
 */
package com.xy.xypay.inters;

import com.xy.xypay.bean.LoginResult;

/**
 * 登录结果回调
 */
public interface XYLoginCallback {
    void onLogin(LoginResult loginResult);
}
