package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RouteMsgPageNameData extends BaseRouteMessage {
    public boolean changeTravelStyle;
    public String cityId;
}
