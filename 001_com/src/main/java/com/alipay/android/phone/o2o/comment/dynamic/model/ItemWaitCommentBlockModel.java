package com.alipay.android.phone.o2o.comment.dynamic.model;

public class ItemWaitCommentBlockModel {
    public java.util.Map<String,String> bizData;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
}
