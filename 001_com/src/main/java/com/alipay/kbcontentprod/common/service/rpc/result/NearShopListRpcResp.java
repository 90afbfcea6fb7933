package com.alipay.kbcontentprod.common.service.rpc.result;

public class NearShopListRpcResp {
    public boolean hasMore;
    public String hits;
    public String templateId;
}
