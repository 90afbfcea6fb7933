package com.alipay.mobilerelation.rpc.protobuf;

import java.util.List;

public class Property {
    public String property;
    public String propertyId;
    public List<String> targetUserIds;
}
