package com.alipay.mobilerelation.rpc.protobuf;

import java.util.List;

public class TagGroupInfoResult {
    public List<Property> propertys;
    public Integer resultCode;
    public String resultDesc;
}
