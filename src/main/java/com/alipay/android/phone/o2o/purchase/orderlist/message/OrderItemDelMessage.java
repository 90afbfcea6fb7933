package com.alipay.android.phone.o2o.purchase.orderlist.message;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/** The user asks to delete an order's row (its orderNo, orderType and _type in the data). */
public class OrderItemDelMessage extends BaseRouteMessage {
    public JSONObject data;

    public OrderItemDelMessage(JSONObject data) {
        this.data = data;
    }
}
