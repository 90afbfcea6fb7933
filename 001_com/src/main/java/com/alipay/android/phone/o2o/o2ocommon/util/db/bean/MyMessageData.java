package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

public class MyMessageData {
    public long endTime;
    public boolean messageList;
    public boolean msgState;
    public Long totalSize;
}
