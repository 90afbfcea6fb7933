package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class CdpSdkModel {
    public String code;
    public String spaceInfo;
}
