package com.alipay.kbsearch.common.service.facade.result;

public class SearchResult {
    public com.alipay.kbsearch.common.service.facade.domain.ABTestResult abResult;
    public java.util.List<com.alipay.kbsearch.common.service.facade.domain.GroupRecord> aboveSrpGroupRecords;
    public com.alipay.kbsearch.common.service.facade.domain.ActivityFilter activityFilter;
    public String clientRpcId;
    public String context;
    public String dtLogMonitor;
    public java.util.List<com.alipay.kbsearch.common.service.facade.domain.GroupRecord> groupRecords;
    public java.util.Map<String,String> objExt;
    public int resultCode;
    public String tab;
    public java.util.Map<String,String> templateMap;
    public String templateType;
}
