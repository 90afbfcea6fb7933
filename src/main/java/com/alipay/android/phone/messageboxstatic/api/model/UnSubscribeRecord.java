package com.alipay.android.phone.messageboxstatic.api.model;

/**
 * A service the user unsubscribed from in the message box.
 */
public class UnSubscribeRecord {
    public String id;
    public String serviceCode;
    public String bizName;
    public String userId;
}
