package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class DynamicVerticalModel {
    public String data;
    public String templateUniqueKey;
}
