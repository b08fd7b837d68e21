/*
 * Passed to logout; CallbackUtils.sendExitCallback delivers the LogoutResult through it.
 */
package com.xy.xypay.inters;

import com.xy.xypay.bean.LogoutResult;

/**
 * 退出结果回调: 1001 退出游戏, 其它值继续游戏
 */
public interface XYLogoutCallback {
    void onLogout(LogoutResult logoutResult);
}
