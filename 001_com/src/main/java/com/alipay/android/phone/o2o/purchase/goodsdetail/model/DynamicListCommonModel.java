package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class DynamicListCommonModel {
    public java.util.Map<String,String> templateData;
    public String templateUniqueKey;
}
