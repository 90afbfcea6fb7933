package com.alipay.mobilecsa.common.service.rpc.request.item;

public class BankCardBindRequest {
    public String bankCode;
    public String loanFlag;
}
