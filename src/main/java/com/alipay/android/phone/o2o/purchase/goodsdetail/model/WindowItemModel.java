package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class WindowItemModel {
    public String coverUrl;
}
