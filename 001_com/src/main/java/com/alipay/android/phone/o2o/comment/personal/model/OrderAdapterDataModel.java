package com.alipay.android.phone.o2o.comment.personal.model;

public class OrderAdapterDataModel {
    public String data;
}
