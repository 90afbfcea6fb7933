package com.alipay.mobilecsa.common.service.rpc.response.item;

public class CollectedItemQueryResponse {
    public String block;
    public String templateType;
}
