package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

public class MyMessageTips {
    public String count;
    public String message;
}
