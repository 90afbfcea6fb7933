package com.alipay.android.phone.o2o.comment.dynamic.model;

public class CommentDynamicModel {
    public String bizData;
    public java.util.Map<String,String> mShareData;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
}
