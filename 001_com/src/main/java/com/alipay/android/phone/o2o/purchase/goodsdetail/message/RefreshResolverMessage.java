package com.alipay.android.phone.o2o.purchase.goodsdetail.message;

public class RefreshResolverMessage {
    public long endTime;
}
