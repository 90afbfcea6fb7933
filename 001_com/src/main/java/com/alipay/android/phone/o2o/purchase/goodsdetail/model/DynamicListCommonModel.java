package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class DynamicListCommonModel {
    public com.lorrezo.android.block.IDelegateData templateData;
    public String templateUniqueKey;
}
