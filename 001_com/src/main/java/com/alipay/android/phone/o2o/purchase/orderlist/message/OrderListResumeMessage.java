package com.alipay.android.phone.o2o.purchase.orderlist.message;

/** The order list page came back to the front, showing the tab at the index. */
public class OrderListResumeMessage {
    public int index;

    public OrderListResumeMessage(int index) {
        this.index = index;
    }
}
