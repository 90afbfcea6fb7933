package com.alipay.kbcontentprod.common.service.rpc.result;

public class NearShopListRpcResp {
    public boolean hasMore;
    public java.util.List<com.alibaba.fastjson.JSONObject> hits;
    public String templateId;
    /** The row template of templateId. */
    public String templateJson;
    public String templateType;
}
