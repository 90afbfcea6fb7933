package com.alipay.android.phone.o2o.o2ocommon.util.db.bean;

import java.util.List;

/** A page of the user's messages: the messages, the total count, and the time the next page starts before. */
public class MyMessageData {
    public long endTime;
    public List<MyMessage> messageList;
    public boolean msgState;
    public long totalSize;
}
