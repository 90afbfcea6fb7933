package com.alipay.kbsearch.common.service.facade.result.pb;

import com.squareup.wire.Message;

/** The search menu answer, cached on disk as a wire message (see SearchResultCacheHelper). */
public class O2OSearchMenuResult extends Message {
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
