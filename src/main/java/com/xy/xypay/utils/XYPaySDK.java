/*
 * The game's static entry point: account calls go to the BaseAnchor in sAnchor, and payment goes
 * to the DalvoLinAnchor in sPayAnchor. init must come first; it replaces the default anchor and
 * starts both anchors. Until then sPayAnchor is null, and pay guards against that by asking the
 * account anchor whether it has been initialised.
 */
package com.xy.xypay.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalvolin.utils.DalvoLinAnchor;
import com.ralvinex.utils.BaseAnchorImpl;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYBindPhoneCallback;
import com.xy.xypay.inters.XYLoginCallback;
import com.xy.xypay.inters.XYLogoutCallback;
import com.xy.xypay.inters.XYPayCallback;

/**
 * SDK 入口: 账号调用交给 BaseAnchor, 支付交给 DalvoLinAnchor
 */
public final class XYPaySDK {
    /**
     * Calls made before init reach this anchor, which answers them as "not inited" (8888).
     */
    private static BaseAnchor sAnchor = new BaseAnchorImpl();
    private static DalvoLinAnchor sPayAnchor;

    private XYPaySDK() {
    }

    /**
     * Both fields are assigned before either init runs, and the account anchor is initialised
     * before the pay anchor.
     */
    public static void init(Application application, BaseAnchor anchor, DalvoLinAnchor payAnchor) {
        sAnchor = anchor;
        sPayAnchor = payAnchor;
        anchor.init(application);
        payAnchor.init(application);
    }

    public static void login(Context context, XYLoginCallback callback) {
        sAnchor.login(context, callback);
    }

    public static void changAccount(Context context, XYLoginCallback callback) {
        sAnchor.changAccount(context, callback);
    }

    public static void logout(Context context, XYLogoutCallback callback) {
        sAnchor.logout(context, callback);
    }

    /**
     * The game passes roleId, serverId, roleName, while the anchor takes roleName, roleId,
     * serverId, so the arguments are reordered here.
     */
    public static void createRole(String roleId, String serverId, String roleName) {
        sAnchor.createRole(roleName, roleId, serverId);
    }

    public static void pay(Activity activity, XPayArg payArg, XYPayCallback callback) {
        // Rejects through onStart and returns before sPayAnchor is touched, so onPayFinished is
        // not called in this case.
        if (!sAnchor.isInit()) {
            callback.onStart(new PayArgsCheckResult(8888, "未调用XYPaySDK.init()方法."));
            return;
        }
        sPayAnchor.pay(activity, payArg, callback);
    }

    public static void showFloatWindow(Context context) {
        sAnchor.showFloatWindow(context);
    }

    public static void hideFloatWindow(Context context) {
        sAnchor.hideFloatWindow(context);
    }

    public static void userInfo(Context context) {
        sAnchor.userInfo(context);
    }

    public static void getBindPhone(Context context, XYBindPhoneCallback callback) {
        sAnchor.getBindPhone(context, callback);
    }

    public static void showBindPhone(Context context, XYBindPhoneCallback callback) {
        sAnchor.showBindPhone(context, callback);
    }
}
