/*
 * Holds the answer to a bind-phone query: the user id, whether a phone is bound, and the number.
 * All three are fixed at construction and only read afterwards.
 */
package com.xy.xypay.bean;

/**
 * 绑定手机结果
 */
public class BindPhoneResult {
    private final String uid;
    private final boolean isBind;
    private final String phone;

    public BindPhoneResult(String uid, boolean isBind, String phone) {
        this.uid = uid;
        this.isBind = isBind;
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public boolean isBind() {
        return isBind;
    }

    public String getPhone() {
        return phone;
    }
}
