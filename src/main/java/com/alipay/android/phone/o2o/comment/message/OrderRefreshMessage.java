package com.alipay.android.phone.o2o.comment.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class OrderRefreshMessage extends BaseRouteMessage {
    public String orderId;
}
