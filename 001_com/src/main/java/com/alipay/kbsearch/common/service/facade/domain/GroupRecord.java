package com.alipay.kbsearch.common.service.facade.domain;

public class GroupRecord {
    public boolean address;
    public String dtLogMonitor;
    public boolean ext;
    public boolean groupId;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse groupName;
    public String groupType;
    public boolean hasMore;
    public boolean hits;
    public int nextPageStart;
    public String queryTips;
    public com.alipay.kbsearch.common.service.facade.domain.RecommendHit recommendHit;
    public String templateId;
    public String templateJson;
    public android.net.Uri url;
}
