package com.alipay.android.phone.o2o.purchase.orderlist.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class OrderScrollGoTop extends BaseRouteMessage {
    public int type;
}
