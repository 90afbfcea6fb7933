package com.alipay.android.phone.discovery.o2o.search.model;

public class TagData {
    public String dtLogMonitor;
    public String tagGroup;
    public com.alipay.android.phone.discovery.o2o.search.delegate.TagListener tagListener;
    public String templateConfig;
    public String uniqueKey;
}
