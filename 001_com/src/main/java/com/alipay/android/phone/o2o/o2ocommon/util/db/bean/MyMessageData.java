package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

public class MyMessageData {
    public String endTime;
    public String messageList;
    public boolean msgState;
    public String totalSize;
}
