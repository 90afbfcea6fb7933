package com.alipay.mobilerelation.rpc.protobuf.remark;

public class RemarkResult {
    public int resultCode;
    public String resultDesc;
}
