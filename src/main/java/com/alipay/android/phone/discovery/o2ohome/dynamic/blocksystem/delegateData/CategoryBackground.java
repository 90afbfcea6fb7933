package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData;

public class CategoryBackground {
    public String indicatorColor;
    public String indicatorSelectedColor;
    public String jumpUrl;
    public String nameColor;
    public String objectId;
}
