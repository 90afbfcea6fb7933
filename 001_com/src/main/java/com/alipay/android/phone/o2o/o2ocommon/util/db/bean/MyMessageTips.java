package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

public class MyMessageTips {
    public long count;
    public com.alipay.android.phone.o2o.lifecircle.askquestion.message.AskSuccessMessage message;
}
