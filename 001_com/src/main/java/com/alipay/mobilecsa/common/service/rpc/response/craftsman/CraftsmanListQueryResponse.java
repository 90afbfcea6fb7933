package com.alipay.mobilecsa.common.service.rpc.response.craftsman;

public class CraftsmanListQueryResponse {
    public String craftsmanList;
}
