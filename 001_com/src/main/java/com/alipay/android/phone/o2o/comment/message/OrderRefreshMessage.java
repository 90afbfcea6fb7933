package com.alipay.android.phone.o2o.comment.message;

public class OrderRefreshMessage {
    public String orderId;
}
