package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

/** The newest unread message and the count of unread messages. */
public class MyMessageTips {
    public long count;
    public MyMessage message;
}
