package com.alipay.kbsearch.common.service.facade.result.pb;

public class O2OSearchMenuResult {
    public String bucketId;
    public String context;
    public String dtLogMonitor;
    public String intentionId;
    public java.util.ArrayList<com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuGroupPB> menuGroups;
    public String query;
    public String requestId;
    public String resultCode;
    public String resultMsg;
    public String searchId;
    public String searchParams;
    public String sessionId;
    public String sort;
    public String tab;
}
