package com.alipay.android.phone.o2o.purchase.orderlist.model;

public class OrderListBlockModel {
    public String bizData;
    public String blockId;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
}
