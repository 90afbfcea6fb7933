package com.alipay.mobilerelation.rpc.protobuf.result;

import java.util.List;

public class TagGroupOperationResult {
    public List<Property> propertys;
    public Integer resultCode;
    public String resultDesc;
}
