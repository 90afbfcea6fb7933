package com.alipay.mobilecsa.common.service.rpc.response;

public class ShareInfoQueryResponse {
    public String shortUrl;
}
