package com.alipay.android.phone.discovery.o2ohome.dynamic.guess;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RouteMsgMayLikeRemoveItem extends BaseRouteMessage {
    public Integer _index;
    public String _label;
    public java.lang.ref.WeakReference context;
}
