package com.alipay.mobilecommunity.common.service.rpc.resp;

import java.util.List;

public class QueryCommunityMembersResp {
    public int currentPageNum;
    public boolean end;
    public List members;
    public String resultStatus;
    public String version;
}
