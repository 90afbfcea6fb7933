package com.alipay.android.phone.o2o.purchase.orderlist.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/** The count a tab's request found, for the tab bar to show on the tab at fragmentIndex. */
public class OrderCountToTabRpcMessage extends BaseRouteMessage {
    public String count;
    public int fragmentIndex;

    public OrderCountToTabRpcMessage(String count, int fragmentIndex) {
        this.count = count;
        this.fragmentIndex = fragmentIndex;
    }
}
