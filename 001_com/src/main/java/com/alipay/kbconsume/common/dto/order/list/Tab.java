package com.alipay.kbconsume.common.dto.order.list;

public class Tab {
    public String canCount;
    public com.alipay.mobile.apmap.model.AdapterLatLng target;
    public String targetType;
    public String text;
    public Class type;
}
