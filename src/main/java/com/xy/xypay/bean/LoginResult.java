/*
 * A mutable result filled by setters and passed to XYLoginCallback.onLogin;
 * CallbackUtils.sendLoginCallback sets only the code and message, so openUid stays null and
 * bindPhone stays false there.
 */
package com.xy.xypay.bean;

/**
 * 登录结果: 1001 成功, 1002 失败, 1003 取消, 1000 与 8888 为配置错误
 */
public class LoginResult {
    private int code;
    private String message;
    private String openUid;
    private boolean bindPhone;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOpenUid() {
        return openUid;
    }

    public void setOpenUid(String openUid) {
        this.openUid = openUid;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }
}
