package com.alipay.mobilecsa.common.service.rpc.response.item;

public class BankCardQueryResponse {
    public boolean signStatus;
    public String signURL;
}
