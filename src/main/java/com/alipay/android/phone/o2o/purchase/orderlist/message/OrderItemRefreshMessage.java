package com.alipay.android.phone.o2o.purchase.orderlist.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

import com.alibaba.fastjson.JSONObject;

/** An order's row should be requested again (its orderNo, orderType and _type in the data). */
public class OrderItemRefreshMessage extends BaseRouteMessage {
    public JSONObject data;

    public OrderItemRefreshMessage(JSONObject data) {
        this.data = data;
    }
}
