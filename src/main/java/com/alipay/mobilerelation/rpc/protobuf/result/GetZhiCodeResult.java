package com.alipay.mobilerelation.rpc.protobuf.result;

public class GetZhiCodeResult {
    public String behindSegment;
    public String frontSegment;
    public String middleSegment;
    public String resultDesc;
    public Boolean success;
    public String title;
}
