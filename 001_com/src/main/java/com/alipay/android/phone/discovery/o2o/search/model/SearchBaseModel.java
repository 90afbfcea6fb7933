package com.alipay.android.phone.discovery.o2o.search.model;

public class SearchBaseModel {
    public boolean forceRefresh;
    private String type;

    public String getType() {
        return type;
    }
}
