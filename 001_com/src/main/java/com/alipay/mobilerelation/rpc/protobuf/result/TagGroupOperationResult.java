package com.alipay.mobilerelation.rpc.protobuf.result;

import java.util.List;

public class TagGroupOperationResult {
    public List<Property> propertys;
    public int resultCode;
    public String resultDesc;
}
