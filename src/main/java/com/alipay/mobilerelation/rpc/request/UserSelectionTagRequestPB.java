package com.alipay.mobilerelation.rpc.request;

public class UserSelectionTagRequestPB {
    public String queryId;
}
