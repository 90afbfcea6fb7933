package com.alipay.android.phone.o2o.comment.dynamic.model;

public class ItemWaitCommentBlockModel {
    public boolean bizData;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
}
