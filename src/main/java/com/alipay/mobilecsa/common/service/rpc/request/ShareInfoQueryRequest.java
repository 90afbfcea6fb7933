package com.alipay.mobilecsa.common.service.rpc.request;

public class ShareInfoQueryRequest {
    public String bizType;
    public String itemId;
    public String shopId;
    public String src;
}
