/*
 * Filled with a code and message by CallbackUtils.sendExitCallback and handed to
 * XYLogoutCallback.onLogout.
 */
package com.xy.xypay.bean;

/**
 * 退出结果: 1001 退出游戏, 其它值继续游戏
 */
public class LogoutResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
