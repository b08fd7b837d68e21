/*
 * The account-side contract behind XYPaySDK: each account call of the SDK is forwarded unchanged
 * to the installed implementation, and isInit decides whether XYPaySDK.pay goes on to the pay
 * anchor.
 */
package com.xy.xypay.utils;

import android.app.Application;
import android.content.Context;

import com.xy.xypay.inters.XYBindPhoneCallback;
import com.xy.xypay.inters.XYLoginCallback;
import com.xy.xypay.inters.XYLogoutCallback;

/**
 * 账号部分的接口, 由 XYPaySDK 调用
 */
public interface BaseAnchor {
    boolean isInit();

    void init(Application application);

    void login(Context context, XYLoginCallback callback);

    void changAccount(Context context, XYLoginCallback callback);

    void logout(Context context, XYLogoutCallback callback);

    void showFloatWindow(Context context);

    void hideFloatWindow(Context context);

    void userInfo(Context context);

    void getBindPhone(Context context, XYBindPhoneCallback callback);

    void showBindPhone(Context context, XYBindPhoneCallback callback);

    /**
     * Takes roleName first; XYPaySDK.createRole reorders its own arguments to fit.
     */
    void createRole(String roleName, String roleId, String serverId);
}
