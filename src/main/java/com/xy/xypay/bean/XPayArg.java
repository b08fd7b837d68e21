/*
 * Plain public fields with no checks, all of them Strings, including AMOUNT; being Serializable,
 * an instance can be put into an Intent extra.
 */
package com.xy.xypay.bean;

import java.io.Serializable;

/**
 * 支付参数, 由游戏填写后交给 XYPaySDK.pay
 */
public class XPayArg implements Serializable {
    public String APP_USER_ID;
    public String NOTIFY_URI;
    public String AMOUNT;
    public String APP_EXT1;
    public String APP_EXT2;
    public String APP_NAME;
    public String APP_ORDER_ID;
    public String APP_USER_NAME;
    public String PRODUCT_ID;
    public String OPEN_UID;
    public String SID;
    public String PRODUCT_NAME;
}
