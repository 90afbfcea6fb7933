package com.alipay.android.phone.o2o.purchase.goodslist.model;

public class GoodsListTab {
    public String name;
    public String type;
}
