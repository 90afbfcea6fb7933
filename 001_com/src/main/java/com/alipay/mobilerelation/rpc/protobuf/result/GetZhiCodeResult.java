package com.alipay.mobilerelation.rpc.protobuf.result;

public class GetZhiCodeResult {
    public String behindSegment;
    public String frontSegment;
    public String middleSegment;
    public String resultDesc;
    public boolean success;
    public String title;
}
