package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class GroupListModel {
    public long beganTime;
    public String itemId;
    public com.alibaba.fastjson.JSONArray list;
    public long maxEndTime;
    public com.lorrezo.android.mist.api.TemplateContext templateContext;
    public String viewUrl;
}
