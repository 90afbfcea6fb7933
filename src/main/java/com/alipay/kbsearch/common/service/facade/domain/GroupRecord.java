package com.alipay.kbsearch.common.service.facade.domain;

public class GroupRecord {
    public AddressInfo address;
    public String dtLogMonitor;
    public java.util.Map<String,String> ext;
    public String groupId;
    public String groupName;
    public String groupType;
    public boolean hasMore;
    public java.util.List<com.alipay.kbsearch.common.service.facade.domain.Hit> hits;
    public int nextPageStart;
    public String queryTips;
    public com.alipay.kbsearch.common.service.facade.domain.RecommendHit recommendHit;
    public String templateId;
    public String templateJson;
    public String url;
}
