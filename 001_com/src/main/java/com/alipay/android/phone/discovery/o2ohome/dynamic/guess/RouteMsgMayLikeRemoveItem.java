package com.alipay.android.phone.discovery.o2ohome.dynamic.guess;

public class RouteMsgMayLikeRemoveItem {
    public Integer _index;
    public String _label;
    public java.lang.ref.WeakReference context;
}
