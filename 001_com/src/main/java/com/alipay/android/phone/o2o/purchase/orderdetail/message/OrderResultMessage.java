package com.alipay.android.phone.o2o.purchase.orderdetail.message;

public class OrderResultMessage {
    public String bizOrderId;
}
