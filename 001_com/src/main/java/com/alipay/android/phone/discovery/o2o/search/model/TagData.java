package com.alipay.android.phone.discovery.o2o.search.model;

public class TagData {
    public String dtLogMonitor;
    public boolean tagGroup;
    public String tagListener;
    public java.util.Map<String,String> templateConfig;
    public String uniqueKey;
}
