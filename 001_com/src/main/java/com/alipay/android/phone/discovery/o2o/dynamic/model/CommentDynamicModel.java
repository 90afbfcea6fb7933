package com.alipay.android.phone.discovery.o2o.dynamic.model;

public class CommentDynamicModel {
    public String bizData;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
}
