package com.alipay.kbsearch.common.service.facade.result;

public class SearchResult {
    public java.util.List<com.alipay.kbsearch.common.service.facade.domain.GroupRecord> aboveSrpGroupRecords;
    public boolean activityFilter;
    public String clientRpcId;
    public String dtLogMonitor;
    public java.util.List<com.alipay.kbsearch.common.service.facade.domain.GroupRecord> groupRecords;
    public boolean objExt;
    public boolean resultCode;
    public boolean templateMap;
    public String templateType;
}
