package com.alipay.kbcontentprod.common.service.rpc.result;

public class NearShopListRpcResp {
    public String hasMore;
    public java.util.List<com.alibaba.fastjson.JSONObject> hits;
    public String templateId;
}
