package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class BlankModel {
    public boolean hide;
}
