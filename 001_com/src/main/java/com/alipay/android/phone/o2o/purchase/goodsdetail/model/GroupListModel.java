package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class GroupListModel {
    public long beganTime;
    public String itemId;
    public java.util.List<Object> list;
    public long maxEndTime;
    public String templateContext;
    public String viewUrl;
}
