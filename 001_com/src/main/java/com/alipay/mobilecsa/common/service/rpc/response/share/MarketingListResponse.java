package com.alipay.mobilecsa.common.service.rpc.response.share;

public class MarketingListResponse {
    public java.util.List<com.alipay.mobilecsa.common.service.facade.model.Block> blockList;
    public String lorrezoUserProtocol;
    public String signStatus;
    public String templateType;
}
