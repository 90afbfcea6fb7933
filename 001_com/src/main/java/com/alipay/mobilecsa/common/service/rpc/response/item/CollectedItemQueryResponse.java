package com.alipay.mobilecsa.common.service.rpc.response.item;

public class CollectedItemQueryResponse {
    public boolean block;
    public String templateType;
}
