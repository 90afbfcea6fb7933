package com.lorrezo.android.o2ohome.refresh;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RouteMsgJumpFloor extends BaseRouteMessage {
    public String secondFloorType;
}
