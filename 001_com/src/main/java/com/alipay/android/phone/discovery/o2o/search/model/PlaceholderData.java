package com.alipay.android.phone.discovery.o2o.search.model;

public class PlaceholderData {
    public String backgroundColor;
}
