package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class ShareConfigModel {
    public String tencent_preContent;
}
