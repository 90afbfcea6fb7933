package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class GroupListModel {
    public String beganTime;
    public String itemId;
    public java.util.List<Object> list;
    public String maxEndTime;
    public String templateContext;
    public String viewUrl;
}
