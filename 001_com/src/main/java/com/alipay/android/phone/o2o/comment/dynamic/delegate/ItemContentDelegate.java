package com.alipay.android.phone.o2o.comment.dynamic.delegate;

public class ItemContentDelegate {
    private Object templateKey;

    public Object getTemplateKey() {
        return templateKey;
    }
}
