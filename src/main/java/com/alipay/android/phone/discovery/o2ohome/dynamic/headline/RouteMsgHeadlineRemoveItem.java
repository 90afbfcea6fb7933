package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RouteMsgHeadlineRemoveItem extends BaseRouteMessage {
    public int _index;
    public String labelId;
}
