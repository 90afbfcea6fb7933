package com.alipay.mobilerelation.biz.shared.rpc.pb;

import java.util.List;

public class PropertyVO {
    public String property;
    public String propertyId;
    public List<String> targetUserIds;
}
