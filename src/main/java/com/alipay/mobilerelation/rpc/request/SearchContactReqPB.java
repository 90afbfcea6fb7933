package com.alipay.mobilerelation.rpc.request;

public class SearchContactReqPB {
    public String scheme;
    public String searchString;
}
