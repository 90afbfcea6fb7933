package com.alipay.android.phone.o2o.purchase.goodsdetail.collect;

public class CollectMessage {
    public boolean show;
}
