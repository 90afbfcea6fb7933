package com.alipay.android.phone.falcon.manager;

/** The keys of the device values a card page adds to its business params (each key its own name). */
public class BizExtendParams {
    public static final String producer = "producer";
    public static final String deviceInfo = "deviceInfo";
    public static final String softWareVersion = "softWareVersion";
    public static final String lastModifiedTime = "lastModifiedTime";
}
