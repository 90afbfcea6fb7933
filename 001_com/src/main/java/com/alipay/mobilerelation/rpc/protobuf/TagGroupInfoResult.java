package com.alipay.mobilerelation.rpc.protobuf;

import java.util.List;

public class TagGroupInfoResult {
    public List<Property> propertys;
    public String resultCode;
    public String resultDesc;
}
