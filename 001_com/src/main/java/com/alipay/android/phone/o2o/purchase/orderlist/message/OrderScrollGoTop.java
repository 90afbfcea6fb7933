package com.alipay.android.phone.o2o.purchase.orderlist.message;

public class OrderScrollGoTop {
    public int type;
}
