package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class GroupListModel {
    public long beganTime;
    public String itemId;
    public boolean list;
    public String maxEndTime;
    public com.lorrezo.android.mist.api.TemplateContext templateContext;
    public String viewUrl;
}
