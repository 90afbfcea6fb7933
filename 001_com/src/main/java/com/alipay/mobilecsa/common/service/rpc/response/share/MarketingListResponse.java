package com.alipay.mobilecsa.common.service.rpc.response.share;

public class MarketingListResponse {
    public boolean blockList;
    public String lorrezoUserProtocol;
    public boolean signStatus;
    public String templateType;
}
