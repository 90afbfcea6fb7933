package com.alipay.android.phone.o2o.purchase.orderlist.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/** The order list page came back to the front, showing the tab at the index. */
public class OrderListResumeMessage extends BaseRouteMessage {
    public int index;

    public OrderListResumeMessage(int index) {
        this.index = index;
    }
}
