package com.alipay.android.phone.discovery.o2o.search.model;

public class TagData {
    public String dtLogMonitor;
    public com.alipay.kbsearch.common.service.facade.domain.GroupRecord tagGroup;
    public com.alipay.android.phone.discovery.o2o.search.delegate.TagListener tagListener;
    public java.util.Map<String,String> templateConfig;
    public String uniqueKey;
}
