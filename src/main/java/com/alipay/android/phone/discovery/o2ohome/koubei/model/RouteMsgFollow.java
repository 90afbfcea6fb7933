package com.alipay.android.phone.discovery.o2ohome.koubei.model;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RouteMsgFollow extends BaseRouteMessage {

}
