package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

public class MyMessageData {
    public String endTime;
    public String messageList;
    public String msgState;
    public String totalSize;
}
