package com.alipay.android.phone.o2o.comment.dynamic.model;

public class CommentDynamicModel {
    public boolean bizData;
    public String mShareData;
    public com.lorrezo.android.mist.api.TemplateModel templateModel;
}
