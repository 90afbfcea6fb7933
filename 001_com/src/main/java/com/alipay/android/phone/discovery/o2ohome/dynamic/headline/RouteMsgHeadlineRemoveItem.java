package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

public class RouteMsgHeadlineRemoveItem {
    public int _index;
    public String labelId;
}
