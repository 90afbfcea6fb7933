package com.alipay.android.phone.discovery.o2o.collectlist.model;

public class CollectArticleListModel {
    private Object params;

    public void setParams(Object arg0) {
        this.params = arg0;
    }
}
